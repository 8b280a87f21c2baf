/*
 * Builds one shared Retrofit client over OkHttp, with header logging and a bearer-token
 * interceptor, and hands out service proxies from it. Login state lives in PersistenceService: a
 * stored AuthResponse means logged in, its token goes on every request, and a 401 reply calls
 * logout. scheduleRefreshData stamps lastDataRefresh and, five seconds later, fetches the company
 * list and the provider configuration and stores them. startRefreshInterval sets a ten-minute tick
 * that calls scheduleRefreshDataIfNecessary, which schedules only when the last stamp is more than
 * five minutes old. stopRefreshInterval cancels that tick.
 */
package at.brividex.apps.benefitpartner.callforward.service.api;

import at.brividex.apps.benefitpartner.callforward.fragment.ApiObserver;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.ApiError;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.AuthResponse;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.provider.ProviderConfigurationResponseDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.user.CompanyListDto;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.AuthService;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.EmployeeService;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.PersistenceService;
import at.brividex.apps.benefitpartner.callforward.service.rest.service.ProviderService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Singleton that sets up the REST client (retrofit) for calling the server
 * and keeps company info and provider configuration refreshed.
 */
public class ApiCaller {

    private static final Logger log = LoggerFactory.getLogger(ApiCaller.class);

    private static final String API_ENDPOINT_PROD = "https://api.partner-portal.example/api/v1/";
    /**
     * Read once when the class loads: the JVM system property "api.endpoint" overrides the
     * production base URL. Relative paths in the service interfaces resolve against it, so it must
     * end with a slash.
     */
    private static final String API_ENDPOINT_BASEURL = System.getProperty("api.endpoint", API_ENDPOINT_PROD);
    private static final String API_ENDPOINT_DEV = "http://dev.partner-portal.example/api/v1/";

    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static ApiCaller instance;

    private ObjectMapper objectMapper;
    private Retrofit retrofit;

    /**
     * Auth, company list and provider configuration are all read and written through this one
     * object.
     */
    private PersistenceService persistenceService = PersistenceService.getInstance();

    /**
     * Millis of when a refresh was last scheduled, not completed; 0 means none since creation, so
     * the first check always passes.
     */
    private long lastDataRefresh = 0L;
    /**
     * Current ten-minute subscription, or null when stopped; only touched inside the synchronized
     * start and stop methods.
     */
    private Subscription refreshInterval;

    private ApiCaller() {
        //Http client setup
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                log.debug(s);
            }
        });
        // bodies are not logged, they contain credentials and auth tokens
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);

        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Added before the auth interceptor, and OkHttp runs application interceptors in order, so
        // the logged request headers do not yet hold the Authorization token.
        httpClientBuilder.addInterceptor(httpLoggingInterceptor);

        httpClientBuilder.addInterceptor(new AuthorizationHeaderInterceptor());
        OkHttpClient okHttpClient = httpClientBuilder.build();

        // jackson object mapping setup
        objectMapper = ObjectMapperProvider.getInstance().getObjectMapper();

        retrofit = new Retrofit.Builder()
                .baseUrl(API_ENDPOINT_BASEURL)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(JacksonConverterFactory.create(objectMapper))
                .build();

        // Runs on the first getInstance call, so merely obtaining the singleton with a stored auth
        // already queues a refresh five seconds later.
        if (isLoggedIn()) {
            //When starting the app while being logged in, do a refresh at startup
            scheduleRefreshData();
        }
    }

    public static ApiCaller getInstance() {
        if (instance == null) {
            instance = new ApiCaller();
        }
        return instance;
    }

    /**
     * Also called by the interceptor when a request carrying a token gets a 401 reply.
     */
    public void logout() {
        persistenceService.logout();
    }

    public AuthService getAuthService() {
        // Each call asks Retrofit for a fresh proxy; every proxy shares the client, base URL and
        // Jackson converter set up in the constructor.
        return retrofit.create(AuthService.class);
    }

    public EmployeeService getEmployeeService() {
        return retrofit.create(EmployeeService.class);
    }

    public ProviderService getProviderService() {
        return retrofit.create(ProviderService.class);
    }

    /**
     * Saves the authentication and loads the provider configuration.
     * @param authResponse the auth response
     */
    public void loggedInSuccessfully(AuthResponse authResponse) {
        // Saved before the config request so the interceptor, which reads the token from
        // persistence on every request, already sends the new token.
        persistenceService.saveAuth(authResponse);
        //When just logged in, get configuration data first time.
        refreshProviderConfiguration();
    }

    /**
     * Schedules a refresh of company info and provider configuration from the server
     * if the last refresh was more than five minutes ago.
     * Triggered by {@link #startRefreshInterval}.
     */
    public synchronized void scheduleRefreshDataIfNecessary() {
        long timeSinceLastRefresh = System.currentTimeMillis() - lastDataRefresh;
        // 5 * 60 * 1000L is 300000 ms. With the last stamp at t=0, a check at t=240000 does
        // nothing and one at t=600000 schedules a refresh.
        if (timeSinceLastRefresh > 5 * 60 * 1000L) {
            log.debug("Last refresh was {}ms ago - scheduling refresh", timeSinceLastRefresh);
            scheduleRefreshData();
        }
    }

    /**
     * Interceptor that blocks the calling thread for the given number of seconds before passing
     * the request on, delaying every call made through a client it is added to.
     */
    public static class NetworkSlowdown implements Interceptor {

        private static final Logger log = LoggerFactory.getLogger(NetworkSlowdown.class);
        private final int seconds;

        public NetworkSlowdown(int seconds) {
            this.seconds = seconds;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            sleep();
            log.debug("Network slowdown done. Proceeding chain");
            return chain.proceed(chain.request());
        }

        private void sleep() {
            try {
                log.debug("Sleeping for {} seconds", seconds);
                Thread.sleep(seconds * 1000);
            } catch (InterruptedException e) {
                // On interruption it logs and returns early, so the request still proceeds, only
                // with a shorter delay.
                log.error("Interrupted", e);
            }
        }
    }

    /**
     * Starts the refresh interval, checking every ten minutes whether a refresh is necessary.
     */
    public synchronized void startRefreshInterval() {
        // Cancels any running tick first, so repeated starts never leave two intervals firing.
        if (refreshInterval != null) {
            stopRefreshInterval();
        }

        // The first tick comes after ten minutes, not at once, and arrives on the main thread; it
        // only runs the time check, while the network work itself goes to the io scheduler.
        refreshInterval = Observable.interval(10, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<Long>() {

                    @Override
                    public void onNext(Long aLong) {
                        // With ten-minute ticks and a five-minute threshold, a tick usually
                        // triggers a refresh unless one was scheduled in the last five minutes,
                        // for example at startup.
                        scheduleRefreshDataIfNecessary();
                    }

                    @Override
                    protected void handleUnexpectedError(Throwable e) {
                        log.error("Unexpected error while refreshing from server.", e);
                    }

                    @Override
                    public boolean onApiError(ApiError e) {
                        return false;
                    }
                });
    }

    public synchronized void stopRefreshInterval() {
        if (refreshInterval != null) {
            // Unsubscribing stops further ticks; the null is what lets startRefreshInterval see
            // that nothing is running.
            refreshInterval.unsubscribe();
            refreshInterval = null;
        }
    }

    private void scheduleRefreshData() {
        // Stamped when scheduling, so a refresh that later fails still counts and the next one
        // waits at least five more minutes.
        lastDataRefresh = System.currentTimeMillis();

        // The timer's subscription is not kept, so stopRefreshInterval cannot cancel a refresh
        // already queued here.
        Observable.timer(5, TimeUnit.SECONDS, Schedulers.io()).subscribe(new ApiObserver<Long>() {

            @Override
            public void onNext(Long aLong) {
                log.debug("Scheduling refresh.");
                // Both requests start independently; neither waits for the other, and either can
                // fail alone.
                refreshCompanyInfo();
                refreshProviderConfiguration();
            }

            @Override
            protected void handleUnexpectedError(Throwable e) {
                log.error("Unexpected error while refreshing from server.", e);
            }

            @Override
            public boolean onApiError(ApiError e) {
                return false;
            }
        });
    }

    private void refreshProviderConfiguration() {
        // The request runs on the io scheduler and the result is handled on the computation
        // scheduler, so validation and saving stay off the main thread.
        getProviderService().getProviderConfiguration().subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribe(new ApiObserver<ProviderConfigurationResponseDto>() {
                    @Override
                    public void onNext(ProviderConfigurationResponseDto providerConfigurationResponse) {
                        log.info("Got provider configuration. yeah.");

                        //validate server data
                        try {
                            // Validation runs before saving, so a configuration that fails it
                            // never replaces the stored one.
                            providerConfigurationResponse.validate();
                        } catch (IllegalStateException e) {
                            log.error("Received invalid mmi codes from server.", e);
                            // Rethrown so saveProviderConfiguration is skipped and the failure
                            // reaches the observer's error path.
                            throw e;
                        }

                        persistenceService.saveProviderConfiguration(providerConfigurationResponse);
                    }

                    @Override
                    protected void handleUnexpectedError(Throwable e) {
                        // handle  illegal state exception
                        if (e instanceof IllegalStateException) {
                            // An IllegalStateException from validation is logged, and the stored
                            // configuration stays. Any other unexpected error is dropped here.
                            log.warn("Keeping the stored provider configuration: {}", e.getMessage());
                        }
                    }

                    @Override
                    public boolean onApiError(ApiError e) {
                        log.error("Got an error from the api endpoint. {}", e);
                        return false;
                    }
                });
    }

    public void refreshCompanyInfo() {
        getAuthService().getCompanyList().subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .subscribe(new ApiObserver<CompanyListDto>() {

                    @Override
                    public void onNext(CompanyListDto companyListDto) {
                        // Runs on the computation scheduler, like the provider configuration save.
                        persistenceService.saveCompanyList(companyListDto);
                    }

                    @Override
                    protected void handleUnexpectedError(Throwable e) {
                        // unexpected errors are ignored here
                    }

                    @Override
                    public boolean onApiError(ApiError e) {
                        log.error("Got an error from the api endpoint. {}", e);
                        return false;
                    }
                });
    }

    public boolean isLoggedIn() {
        // Only checks that an AuthResponse is stored; the token inside it is neither checked nor
        // validated.
        return persistenceService.getAuth() != null;
    }

    public String getAuthToken() {
        AuthResponse authResponse = persistenceService.getAuth();
        // Null when nothing is stored, in which case the interceptor sends requests unchanged.
        return authResponse != null ? authResponse.getAuthToken() : null;
    }

    /**
     * Non-static inner class so it can reach this instance's getAuthToken and logout.
     */
    private class AuthorizationHeaderInterceptor implements Interceptor {

        private static final String AUTHORIZATION_TYPE_BEARER = "Bearer ";

        @Override
        public Response intercept(Chain chain) throws IOException {

            Response response;
            // Read per request, so logging in or out takes effect on the next call without
            // rebuilding the client.
            String authToken = getAuthToken();
            if (authToken == null) {
                response = chain.proceed(chain.request());
            } else {
                //add bearer token to header, if not null

                response = chain.proceed(chain.request().newBuilder().addHeader("Authorization",
                        AUTHORIZATION_TYPE_BEARER + authToken).build());

                // Only a 401 on a request that carried a token drops the stored auth; the response
                // is still handed back to the caller either way.
                if (response.code() == 401) {
                    log.warn("Authentication failed. Token was invalidated?");
                    logout();
                }
            }
            return response;
        }
    }
}
