package com.taldavan.error;

import com.a.a.n;
import com.a.a.w;
import com.a.a.x;
import com.a.a.y;

public class VolleyErrorHelper
{
    public static String[] getErrorDetails(y error)
    {
        String errorReason = "DefaultError";
        String[] result = extractResponse(error);
        if (error instanceof x)
        {
            errorReason = "TimeoutError";
        }
        else if (error instanceof com.a.a.k)
        {
            errorReason = "NetworkError";
        }
        else if (error instanceof com.a.a.m)
        {
            errorReason = "NoConnectionError";
        }
        else if (error instanceof w)
        {
            errorReason = "ServerError";
        }
        else if (error instanceof com.a.a.a_2)
        {
            errorReason = "AuthFailureError";
        }
        else if (error instanceof n)
        {
            errorReason = "ParseError";
        }
        result[1] = "[" + errorReason + "]" + result[1];
        return result;
    }

    // result[0]: status code (or "-1"), result[1]: response body or a reason text
    private static String[] extractResponse(y error)
    {
        String[] result = new String[2];
        com.a.a.l response = error.a;
        if (response != null)
        {
            result[0] = response.a + "";
            byte[] rawData = response.b;
            if (null == rawData)
            {
                result[1] = "response.data is null";
            }
            else
            {
                String jsonStr = new String(rawData);
                result[1] = jsonStr;
            }
        }
        else
        {
            result[0] = "-1";
            result[1] = "response is null";
        }
        return result;
    }
}
