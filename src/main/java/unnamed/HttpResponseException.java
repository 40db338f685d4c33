/*
 * Data exception that keeps the HTTP response code and passes a message built from it, plus a
 * fixed error code, to its superclass.
 */
package unnamed;

import java.util.Map;

public final class HttpResponseException extends HttpDataException {
   public final int responseCode;

   public HttpResponseException(int responseCode, DataSpec request, Map headers) {
      super(StringConcat.of(responseCode, "Response code: "), request, 2004);
      this.responseCode = responseCode;
   }
}
