package app.feature

import app.usecase.UseCase

//@formatter:off
data class UnsupportedUseCase(
          val unsupportedUseCase: UseCase
) : FeatureStatus
//@formatter:on
