// Stand-in for Dynamic Trees (com.dtteam.dynamictrees.systems.genfeature): a gen feature as a species uses it.
package com.dtteam.dynamictrees.systems.genfeature;

import com.dtteam.dynamictrees.systems.genfeature.context.PostGenerationContext;
import com.dtteam.dynamictrees.systems.genfeature.context.PostGrowContext;

public record GenFeatureConfiguration(GenFeature feature) {
    public boolean postGrow(final PostGrowContext context) {
        return feature.postGrow(this, context);
    }

    public boolean postGenerate(final PostGenerationContext context) {
        return feature.postGenerate(this, context);
    }
}
