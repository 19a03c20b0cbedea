/*
 * Classifies a camera stream's size into a SizeTier and wraps it, with a stream type and use case,
 * in a StreamSpec. resolveSpec takes the stream type from the group and picks the tier from the
 * group's entries in the size table. It then calls createSpec, which just invokes the constructor.
 */
package app.util2

import android.util.Size
import camera.ConfigSource
import camera.SizeTier
import camera.StreamSpec
import camera.StreamType
import camera.StreamUseCase
import camera.SurfaceSizeDefinitions
import sizes.SizeUtils

object StreamSpecFactory {
    fun createSpec(
        streamType: StreamType,
        sizeTier: SizeTier,
        streamUseCase: StreamUseCase,
    ): StreamSpec =
        StreamSpec(streamType, sizeTier, streamUseCase)

    fun resolveSpec(
        group: Int,
        size: Size,
        table: SurfaceSizeDefinitions,
        sizeMode: Int,
        desiredMode: ConfigSource,
        streamUseCase: StreamUseCase,
    ): StreamSpec {
        // Groups with no entry in streamTypes default to PRIV.
        val streamType = StreamSpec.streamTypes.get(group) ?: StreamType.PRIV
        // Stays NOT_SUPPORT if no branch below matches.
        var sizeTier = SizeTier.NOT_SUPPORT
        val ultraMaximumSize = SizeUtils.getDefaultSize()
        val area = size.width * size.height
        // With sizeMode 1, only the group's 720p and 1440p bounds are checked, by area, so
        // anything bigger stays NOT_SUPPORT.
        if (sizeMode == 1) {
            if (area <= SizeUtils.area(table.getSizes720p().get(group))) {
                sizeTier = SizeTier.S720P_16_9
            } else if (area <= SizeUtils.area(table.getSizes1440p().get(group))) {
                sizeTier = SizeTier.S1440P_4_3
            }
        } else {
            val featureCombination = ConfigSource.FEATURE_COMBINATION_TABLE
            val maximumSize = table.getMaximumSize().get(group)
            // Feature-combination mode needs an exact match with a tier's fixed size, and the
            // first match in sizeTiers order wins; failing that, a size equal to the group's
            // maximum gives MAXIMUM.
            if (desiredMode == featureCombination) {
                val tiers = StreamSpec.sizeTiers
                val length = tiers.size
                var i = 0
                while (true) {
                    if (i >= length) {
                        break
                    }
                    val candidate = tiers.get(i)
                    if (size == candidate.getRelatedFixedSize()) {
                        sizeTier = candidate
                        break
                    }
                    i++
                }
                if (sizeTier == SizeTier.NOT_SUPPORT && size == maximumSize) {
                    sizeTier = SizeTier.MAXIMUM
                }
            } else if (area <= SizeUtils.area(table.getVgaSize())) {
                sizeTier = SizeTier.VGA
            } else if (area <= SizeUtils.area(table.getPreviewSize())) {
                sizeTier = SizeTier.PREVIEW
            } else if (area <= SizeUtils.area(table.getRecordSize())) {
                sizeTier = SizeTier.RECORD
            } else {
                val maximumSize2 = table.getMaximumSize().get(group)
                val ultraMaximumSize3 = table.getUltraMaximumSize().get(group)
                // A group with no maximum size accepts any larger area as MAXIMUM, except that
                // sizeMode 2 skips MAXIMUM and can only reach ULTRA_MAXIMUM.
                if ((maximumSize2 == null || area <= maximumSize2.width * maximumSize2.height) && sizeMode != 2
                ) {
                    sizeTier = SizeTier.MAXIMUM
                } else if (ultraMaximumSize3 != null &&
                    area <= ultraMaximumSize3.width * ultraMaximumSize3.height
                ) {
                    sizeTier = SizeTier.ULTRA_MAXIMUM
                }
            }
        }
        return StreamSpecFactory.createSpec(streamType, sizeTier, streamUseCase)
    }
}
