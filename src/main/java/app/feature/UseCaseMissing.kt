package app.feature

import app.requirement.FeatureRequirement

//@formatter:off
data class UseCaseMissing(
              val requiredUseCases: String,
          val featureRequiring: FeatureRequirement
) : FeatureStatus
//@formatter:on
