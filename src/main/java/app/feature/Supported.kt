package app.feature

import app.camera.mapping.FeatureGroup

//@formatter:off
data class Supported   (
      val resolvedFeatureGroup: FeatureGroup
) : FeatureStatus
//@formatter:on
