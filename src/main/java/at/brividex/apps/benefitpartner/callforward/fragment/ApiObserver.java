package at.brividex.apps.benefitpartner.callforward.fragment;

import at.brividex.apps.benefitpartner.callforward.service.api.ObjectMapperProvider;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.ApiError;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.ErrorResponse;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

/**
 * Turns HTTP error responses into an ApiError for onApiError. Any other failure, and any ApiError
 * that onApiError declines, goes to handleUnexpectedError.
 */
public abstract class ApiObserver<T> implements Observer<T>
{
    private static final Logger log = LoggerFactory.getLogger(ApiObserver.class);

    /**
     * One shared mapper, fetched once when the class loads.
     */
    private static ObjectMapper objectMapper = ObjectMapperProvider.getInstance().getObjectMapper();

    @Override
    public void onCompleted()
    {
    }

    @Override
    public void onError(Throwable e)
    {
        if (e instanceof HttpException)
        {
            HttpException exception = (HttpException) e;

            try
            {
                // The error body is read as a string and parsed as ErrorResponse. A read or parse
                // failure lands in the IOException branch.
                ErrorResponse errorResponse = objectMapper.readValue(exception.response().errorBody()
                                                                                        .string(),
                                                                     ErrorResponse.class);

                if (onApiError(new ApiError(exception.code(), errorResponse, e)))
                {
                    // Handled: nothing is logged and no fallback runs.
                    return;
                }
            }
            catch (IOException ex)
            {
                log.error("Error while reading error body.", ex);
                handleUnexpectedError(ex);
                return;
            }
        }

        // Reached for non-HTTP errors and for API errors that onApiError returned false for.
        log.error("Something bad happened during api call.", e);
        handleUnexpectedError(e);
    }

    /**
     * Called in the case of something went wrong before hitting onNext() on receiving the response. This includes
     * errors like broken json, no http response or server error.
     *
     * @param throwable Anything.
     */
    protected abstract void handleUnexpectedError(Throwable throwable);

    /**
     * Called when we retrieved a well known api error.
     *
     * @param apiError The well known error response.
     *
     * @return True if the error was handled and there is no need for any further action, otherwise false.
     */
    public abstract boolean onApiError(ApiError apiError);

    @Override
    public abstract void onNext(T t);
}
