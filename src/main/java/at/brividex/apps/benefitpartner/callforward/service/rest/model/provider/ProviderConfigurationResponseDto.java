/*
 * Provider response as a list of per-company wrappers. validate walks every provider of every
 * wrapper and checks its GSM codes. The first IllegalStateException propagates and stops the walk,
 * so later entries stay unchecked.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.model.provider;

import java.util.ArrayList;

public class ProviderConfigurationResponseDto extends ArrayList<ProviderConfigurationWrapperDto> {

    public void validate() throws java.lang.IllegalStateException {
        for (ProviderConfigurationWrapperDto configurationWrapperDto : this) {
            for (ProviderConfigurationDto configurationDto : configurationWrapperDto.provider) {
                configurationDto.gsmcodes.validate();
            }
        }
    }

}
