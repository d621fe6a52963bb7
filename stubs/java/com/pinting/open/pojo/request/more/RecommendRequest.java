// Stand-in for the backend's client SDK (not served by any registry): a request the app sends to the stand-in server.
package com.pinting.open.pojo.request.more;

import com.pinting.open.base.request.Request;

public class RecommendRequest extends Request {
}
