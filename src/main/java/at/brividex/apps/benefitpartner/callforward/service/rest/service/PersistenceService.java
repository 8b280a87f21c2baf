/*
 * Keeps sign-in state, the chosen company, provider code tables and call forward preferences in
 * one private shared-preferences file, storing objects as JSON through the shared ObjectMapper. A
 * single instance caches the auth response and provider configuration in memory after their first
 * load, and every write goes through to the preferences. A code lookup runs from the stored
 * preferences through the active company's provider list to the default provider, then picks one
 * code per forward condition. Three subjects publish auth, default-provider and preference changes
 * after each save.
 */
package at.brividex.apps.benefitpartner.callforward.service.rest.service;

import android.content.Context;
import android.content.SharedPreferences;

import at.brividex.apps.benefitpartner.callforward.BenefitPartnerApplication;
import at.brividex.apps.benefitpartner.callforward.Duration;
import at.brividex.apps.benefitpartner.callforward.service.api.ObjectMapperProvider;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationResponseDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationWrapperDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderGsmCodes;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderGsmForwardCodes;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyListDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.SettingsDto;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.subjects.PublishSubject;

public class PersistenceService {

  private static final String PREF_AUTH = "auth";
  private static final String PREF_CALLFORWARD_PREFERENCES = "callForwardPreferences";
  private static final String PREF_ACTIVE_COMPANY_ID = "activeCompanyId";

  private static final String PREF_PROVIDER_CONFIGURATION = "providerConfig";
  private static final String PREF_PROVIDER_DEFAULT_LABEL = "defaultProviderLabel";

  private static final String SHARED_PREF_NAME = "benefitprefs";

  private static final Logger log = LoggerFactory.getLogger(PersistenceService.class);

  /**
   * Created eagerly when the class loads, so the application instance below is captured at that
   * moment and reused for every preferences access.
   */
  private static PersistenceService instance = new PersistenceService();

  /**
   * In-memory copy of the auth response. Null means not loaded yet or signed out, so getAuth
   * rereads the preferences on each call while it stays null.
   */
  private AuthResponse auth;

  /**
   * Cached provider configuration, loaded lazily from the shared preferences.
   */
  private PersistedProviderConfiguration providerConfiguration;

  /**
   * Publish subjects only deliver values emitted after a subscriber joins; nothing is replayed to
   * late subscribers.
   */
  private final PublishSubject<ProviderConfigurationDto> defaultProviderChanges = PublishSubject.create();
  private final PublishSubject<AuthResponse> authChanges = PublishSubject.create();
  private final PublishSubject<CallForwardPreferences> callForwardPreferenceChanges = PublishSubject.create();

  private final BenefitPartnerApplication context = BenefitPartnerApplication.getInstance();
  private final ObjectMapper objectMapper = ObjectMapperProvider.getInstance().getObjectMapper();

  private PersistenceService() {

  }

  /**
   * Clears provider configuration, company choice and auth in that order. Because saveAuth runs
   * last, authChanges subscribers already see the cleared company and provider state.
   */
  public void logout() {
    saveProviderConfiguration(null);
    setActiveCompanyId(null);
    saveAuth(null);
  }

  public static PersistenceService getInstance() {
    return instance;
  }

  /**
   * Updates the cache, then removes or rewrites the stored JSON, then emits the value, null
   * included, on authChanges.
   */
  public void saveAuth(AuthResponse auth) {
    this.auth = auth;
    saveObject(PREF_AUTH, auth);
    authChanges.onNext(auth);
  }

  public PublishSubject<ProviderConfigurationDto> getDefaultProviderChanges() {
    return defaultProviderChanges;
  }

  public PublishSubject<AuthResponse> getAuthChanges() {
    return authChanges;
  }

  public PublishSubject<CallForwardPreferences> getCallForwardPreferenceChanges() {
    return callForwardPreferenceChanges;
  }

  public AuthResponse getAuth() {
    if (auth == null) {
      auth = loadObject(PREF_AUTH, AuthResponse.class);
      // A stored auth without a token is dropped only from memory. The preference entry stays, so
      // this check repeats on every call until saveAuth overwrites it.
      if (auth != null && auth.getAuthToken() == null) {
        log.warn("We had a persisted auth object, but no auth token?! Ignoring value. {}", auth);
        auth = null;
      }

    }

    return auth;
  }

  private SharedPreferences getSharedPreferences() {
    return context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
  }

  /**
   * A null value removes the key instead of storing JSON. If serialization fails, the error is
   * logged and the previously stored value is left as it was. apply() updates memory at once and
   * writes to disk asynchronously.
   */
  private void saveObject(String name, Object value) {
    SharedPreferences prefs = getSharedPreferences();

    if (value == null) {
      prefs.edit().remove(name).apply();
    } else {
      try {
        prefs.edit().putString(name, objectMapper.writeValueAsString(value)).apply();
      } catch (JsonProcessingException e) {
        log.error("Error while saving value for {}: {}", name, value, e);
      }
    }
  }

  private void saveString(String name, String value) {
    SharedPreferences prefs = getSharedPreferences();
    prefs.edit().putString(name, value).apply();
  }

  /**
   * Returns null both for a missing key and for JSON that does not map onto clazz. Callers cannot
   * tell the two cases apart, because the parse failure is only logged.
   */
  private <T> T loadObject(String name, Class<T> clazz) {
    T result = null;

    SharedPreferences prefs = getSharedPreferences();
    String value = prefs.getString(name, null);
    if (value != null) {
      try {
        result = objectMapper.readValue(value, clazz);
      } catch (IOException e) {
        log.error("Error while loading pref {} into type {} - value: {}", name, clazz, value);
      }
    }

    return result;
  }

  private String loadString(String name) {
    SharedPreferences prefs = getSharedPreferences();
    return prefs.getString(name, null);
  }

  // --- auth

  public CompanyDto getCompany() {
    // Picks the company whose id matches the stored active id. With no match or no stored id, it
    // falls back to the first company in the auth response. It returns null when signed out or
    // when the company list is null or empty.
    CompanyDto company = null;
    AuthResponse authentication = getAuth();
    if (authentication != null) {

      if (authentication.getCompanies() == null) {
        log.warn("Authentication is not null, but companies is?! {}", authentication);
      } else {
        if (!authentication.getCompanies().isEmpty()) {
          company = getCompanyById(getActiveCompanyId());
          if (company == null) {
            company = authentication.getCompanies().get(0);
          }
        }
      }

    }

    return company;
  }

  private String getActiveCompanyId() {
    return loadString(PREF_ACTIVE_COMPANY_ID);
  }

  private void setActiveCompanyId(String companyId) {
    saveString(PREF_ACTIVE_COMPANY_ID, companyId);
  }

  /**
   * Emits the current auth on authChanges even though auth itself is unchanged, so auth
   * subscribers also react to a company switch.
   */
  public void setCompany(CompanyDto company) {
    if (company == null) {
      setActiveCompanyId(null);
    } else {
      setActiveCompanyId(company.getId());
    }
    authChanges.onNext(getAuth());
  }

  /**
   * Called only from getCompany, after auth and its company list were checked to be non-null and
   * non-empty.
   */
  private CompanyDto getCompanyById(String id) {
    if (id != null) {
      for (CompanyDto company : getAuth().getCompanies()) {
        if (id.equals(company.getId())) {
          return company;
        }
      }
    }
    return null;
  }

  // --- carriers / number preferences

  public void saveProviderConfiguration(ProviderConfigurationResponseDto providerConfigurationResponse) {
    // A null response is still wrapped and stored with the current time. The stored entry then
    // exists, but getProviderConfiguration reports it as missing.
    providerConfiguration = new PersistedProviderConfiguration(providerConfigurationResponse, new Date());
    saveObject(PREF_PROVIDER_CONFIGURATION, providerConfiguration);
  }

  /**
   * @return null if we don't have any local configuration
   */
  public ProviderConfigurationResponseDto getProviderConfiguration() {
    // Loads once; later calls reuse the cached wrapper, which saveProviderConfiguration replaces.
    if (providerConfiguration == null) {
      providerConfiguration = loadObject(PREF_PROVIDER_CONFIGURATION, PersistedProviderConfiguration.class);
    }

    // A missing wrapper, a missing response and an empty list all map to null. A non-null result
    // therefore always has at least one entry, which lets getProviders read index 0.
    return providerConfiguration == null
        ? null
        : providerConfiguration.getProviderConfigurationResponse() == null
            ? null
            : providerConfiguration.getProviderConfigurationResponse().isEmpty()
                ? null
                : providerConfiguration.getProviderConfigurationResponse();
  }

  /**
   * @return null if we don't have any local configuration
   */
  public List<ProviderConfigurationDto> getProviders() {
    // Example: with stored company id "7" and wrappers for companies "3" and "7", the second
    // wrapper's providers are returned. An id that matches none, or no stored id, returns the
    // first wrapper's list.
    ProviderConfigurationResponseDto providerResponse = getProviderConfiguration();
    if (providerResponse == null) {
      return null;
    }

    String companyId = getActiveCompanyId();
    if (companyId != null) {
      for (ProviderConfigurationWrapperDto providerConfiguration : providerResponse) {
        if (companyId.equals(providerConfiguration.company.id)) {
          log.debug("Found provider for company {}", companyId);
          return providerConfiguration.provider;
        }
      }
    }

    log.info("Unable to find provider configuration for company {} returning first one.", companyId);
    return providerResponse.get(0).provider;
  }

  /**
   * Provider could be null if there is currently no provider configuration available.
   */
  public ProviderConfigurationDto getProvider() {
    // The stored label is looked up among the active company's providers. After a company switch,
    // a label absent from that company's list falls back to its first provider.
    ProviderConfigurationDto provider = getProviderByLabel(loadString(PREF_PROVIDER_DEFAULT_LABEL));
    if (provider == null) {
      List<ProviderConfigurationDto> providerConfigurationDtos = getProviders();
      provider = providerConfigurationDtos == null
          ? null
          : providerConfigurationDtos
              .get(0);
    }
    return provider;
  }

  private ProviderConfigurationDto getProviderByLabel(String label) {
    if (label == null) {
      return null;
    }

    List<ProviderConfigurationDto> providers = getProviders();
    if (providers == null) {
      return null;
    } else {
      for (ProviderConfigurationDto provider : providers) {
        if (label.equals(provider.label)) {
          return provider;
        }
      }
    }

    return null;
  }

  /**
   * Null when no provider resolves, so callers below treat null as having no configuration.
   */
  public ProviderGsmCodes getProviderGsmCodes() {
    ProviderConfigurationDto provider = getProvider();
    return provider == null ? null : provider.gsmcodes;
  }

  /**
   * Returns the activate code for the condition in prefs. It returns null when prefs or the
   * provider configuration is missing, or when the provider defines no code for that condition.
   */
  public String getCallForwardNumberActivate(CallForwardPreferences prefs) {
    if (prefs == null) {
      log.error("Trying to get forward number for null preferences.");
      return null;
    }

    ProviderGsmCodes gsmCodes = getProviderGsmCodes();
    if (gsmCodes == null) {
      log.error("Trying to get forward number without provider configuration.");
      return null;
    }

    ProviderGsmForwardCodes codes = gsmCodes.activate;

    return getCodeForCondition(prefs.getCondition(), codes);
  }

  private String nullFallback(String value, String fallback, String debug) {
    if (value == null) {
      log.debug("value was null, using fallback ({}). {}", fallback, debug);
      value = fallback;
    }
    return value;
  }

  /**
   * Only the two timed conditions have a fallback. Example: AFTER_20_SECS with noResponse20 null
   * and noResponse set returns noResponse, while BUSY with busy null returns null directly.
   */
  private String getCodeForCondition(ForwardConditionOption condition, ProviderGsmForwardCodes codes) {
    switch (condition) {
      case AFTER_10_SECS:
        return nullFallback(codes.noResponse10, codes.noResponse, "noResponse10 returning noResponse");
      case AFTER_20_SECS:
        return nullFallback(codes.noResponse20, codes.noResponse, "noResponse20 returning noResponse");
      case ALWAYS:
        return codes.unconditional;
      case BUSY:
        return codes.busy;
      case UNREACHABLE:
        return codes.notAvailable;
      default:
        log.error("Unknown condition {} - trying for code {}", codes);
        return null;
    }
  }

  /**
   * Uses the stored preferences, or the ALWAYS default when none are stored.
   */
  public String getCallForwardNumberActivate() {
    return getCallForwardNumberActivate(getCallForwardPreferences());
  }

  /**
   * Same lookup as the activate variant, but against the deactivate code table.
   */
  public String getCallForwardNumberDeactivate() {
    CallForwardPreferences prefs = getCallForwardPreferences();
    if (prefs == null) {
      log.error("Trying to get forward deactivate number for null preferences.");
      return null;
    }

    ProviderGsmCodes gsmCodes = getProviderGsmCodes();
    if (gsmCodes == null) {
      log.error("Trying to get forward deactivate number without provider configuration.");
      return null;
    }

    ProviderGsmForwardCodes codes = gsmCodes.deactivate;

    return getCodeForCondition(prefs.getCondition(), codes);
  }

  /**
   * Same lookup as the activate variant, but against the status code table.
   */
  public String getCallForwardNumberStatus() {
    CallForwardPreferences prefs = getCallForwardPreferences();
    if (prefs == null) {
      log.error("Trying to get forward status number for null preferences.");
      return null;
    }

    ProviderGsmCodes gsmCodes = getProviderGsmCodes();
    if (gsmCodes == null) {
      log.error("Trying to get forward status number without provider configuration.");
      return null;
    }

    ProviderGsmForwardCodes codes = gsmCodes.status;

    return getCodeForCondition(prefs.getCondition(), codes);
  }

  /**
   * The ALWAYS / INDEFINITELY default is built fresh on each call and never written back. It is
   * stored only once saveCallForwardPreferences runs.
   */
  public CallForwardPreferences getCallForwardPreferences() {
    CallForwardPreferences prefs = loadObject(PREF_CALLFORWARD_PREFERENCES, CallForwardPreferences.class);
    if (prefs == null) {
      prefs = new CallForwardPreferences(ForwardConditionOption.ALWAYS, Duration.INDEFINITELY);
    }
    return prefs;
  }

  /**
   * Persists before emitting, so subscribers that call getCallForwardPreferences already see the
   * new value.
   */
  public void saveCallForwardPreferences(CallForwardPreferences prefs) {
    saveObject(PREF_CALLFORWARD_PREFERENCES, prefs);
    callForwardPreferenceChanges.onNext(prefs);
  }

  /**
   * Only the label is stored, and getProvider resolves it against the current provider list each
   * time. A same-label provider in a freshly fetched configuration therefore stays selected.
   * provider must be non-null.
   */
  public void setDefaultProvider(ProviderConfigurationDto provider) {
    saveString(PREF_PROVIDER_DEFAULT_LABEL, provider.label);
    defaultProviderChanges.onNext(provider);
  }

  /**
   * Replaces the companies on the current auth and persists it through saveAuth, which also emits
   * on authChanges. Requires a signed-in state, since getAuth must return non-null.
   */
  public void saveCompanyList(CompanyListDto companyListDto) {
    AuthResponse auth = getAuth();
    auth.setCompanies(companyListDto);
    saveAuth(auth);
  }

  /**
   * Reads the settings of the employee in the active company. getCompany must return a company,
   * which needs a signed-in auth with at least one company.
   */
  public SettingsDto getSettings() {
    CompanyDto companyDto = getCompany();

    return companyDto.getEmployee().settings;
  }

  /**
   * Envelope stored under the provider configuration key, pairing the response with the time it
   * was saved.
   */
  private static class PersistedProviderConfiguration {
    private ProviderConfigurationResponseDto providerConfigurationResponse;
    private Date lastFetchedAt;

    /**
     * The no-argument constructor and setter let the ObjectMapper rebuild the envelope from stored
     * JSON.
     */
    public PersistedProviderConfiguration() {
    }

    public PersistedProviderConfiguration(ProviderConfigurationResponseDto providerConfiguration, Date lastFetchedAt) {
      providerConfigurationResponse = providerConfiguration;
      this.lastFetchedAt = lastFetchedAt;
    }

    public void setProviderConfigurationResponse(ProviderConfigurationResponseDto providerConfigurationResponse) {
      this.providerConfigurationResponse = providerConfigurationResponse;
    }

    public ProviderConfigurationResponseDto getProviderConfigurationResponse() {
      return providerConfigurationResponse;
    }

    public Date getLastFetchedAt() {
      return lastFetchedAt;
    }

  }

}
