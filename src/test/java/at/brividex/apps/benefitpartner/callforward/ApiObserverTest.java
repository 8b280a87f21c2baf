/*
 * Drives ApiObserver.onError directly with hand-built errors and records which of its two hooks
 * received what. An error whose JSON body can be read goes to onApiError. If onApiError accepts
 * it, it stays there; if it declines, the original exception goes on to handleUnexpectedError. An
 * unreadable body or a non-HTTP failure goes straight to handleUnexpectedError.
 */
package at.brividex.apps.benefitpartner.callforward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import at.brividex.apps.benefitpartner.callforward.fragment.ApiObserver;
import at.brividex.apps.benefitpartner.callforward.service.rest.model.ApiError;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;

import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/** How ApiObserver tells API errors from unexpected ones. */
public class ApiObserverTest extends AppTestSupport {

	/**
	 * handles is the answer onApiError returns, so each case decides whether the API error counts
	 * as dealt with.
	 */
	private static class Recorder extends ApiObserver<String> {
		final boolean handles;
		ApiError apiError;
		Throwable unexpected;

		Recorder(boolean handles) {
			this.handles = handles;
		}

		@Override
		public void onNext(String s) {
		}

		@Override
		protected void handleUnexpectedError(Throwable throwable) {
			unexpected = throwable;
		}

		@Override
		public boolean onApiError(ApiError apiError) {
			this.apiError = apiError;
			return handles;
		}
	}

	private static HttpException httpError(String body) {
		// A Retrofit error response with status 400 and a JSON-typed body, wrapped in the
		// HttpException that the Rx adapter reports.
		return new HttpException(Response.error(400, ResponseBody.create(MediaType.parse("application/json"), body)));
	}

	@Test
	public void anHttpErrorWithABodyReachesOnApiError() {
		Recorder recorder = new Recorder(true);
		recorder.onError(httpError("{\"error\":{\"code\":4012,\"message\":\"unknown\"}}"));
		assertEquals(400, recorder.apiError.getHttpCode());
		assertEquals(4012, recorder.apiError.getApiErrorCode());
		assertNull(recorder.unexpected);
	}

	@Test
	public void declinedUnreadableAndNonHttpErrorsReachHandleUnexpectedError() {
		Recorder declined = new Recorder(false);
		HttpException error = httpError("{\"error\":{\"code\":5000}}");
		declined.onError(error);
		assertEquals(5000, declined.apiError.getApiErrorCode());
		assertSame(error, declined.unexpected);

		Recorder unreadable = new Recorder(true);
		// The body is not JSON, so parsing it fails, and handleUnexpectedError gets the
		// IOException from parsing, not the HttpException.
		unreadable.onError(httpError("<html>Bad Gateway</html>"));
		assertNull(unreadable.apiError);
		assertTrue(unreadable.unexpected instanceof IOException);

		Recorder other = new Recorder(true);
		IllegalStateException failure = new IllegalStateException("offline");
		other.onError(failure);
		assertSame(failure, other.unexpected);
	}
}
