/*
 * Turns a Volley failure into a two-element string array. Index 0 holds the HTTP status code as
 * text, or "-1" when no response arrived. Index 1 holds the response body or a reason text, with a
 * bracketed tag naming the error kind in front. getErrorDetails calls extractResponse first and
 * then rewrites the second element.
 */
package com.taldavan.error;

import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class VolleyErrorHelper
{
    /**
     * The first instanceof branch that matches picks the tag, so the order of the branches decides
     * the result. An error of none of the listed kinds keeps "DefaultError". Example: a
     * TimeoutError with no network response gives {"-1", "[TimeoutError]response is null"}.
     */
    public static String[] getErrorDetails(VolleyError error)
    {
        String errorReason = "DefaultError";
        String[] result = extractResponse(error);
        if (error instanceof TimeoutError)
        {
            errorReason = "TimeoutError";
        }
        else if (error instanceof com.android.volley.NetworkError)
        {
            errorReason = "NetworkError";
        }
        else if (error instanceof com.android.volley.NoConnectionError)
        {
            errorReason = "NoConnectionError";
        }
        else if (error instanceof ServerError)
        {
            errorReason = "ServerError";
        }
        else if (error instanceof com.android.volley.AuthFailureError)
        {
            errorReason = "AuthFailureError";
        }
        else if (error instanceof ParseError)
        {
            errorReason = "ParseError";
        }
        result[1] = "[" + errorReason + "]" + result[1];
        return result;
    }

    // result[0]: status code (or "-1"), result[1]: response body or a reason text
    private static String[] extractResponse(VolleyError error)
    {
        String[] result = new String[2];
        com.android.volley.NetworkResponse response = error.networkResponse;
        if (response != null)
        {
            result[0] = response.statusCode + "";
            byte[] rawData = response.data;
            if (null == rawData)
            {
                result[1] = "response.data is null";
            }
            else
            {
                // new String(byte[]) decodes with the platform's default charset, not the charset
                // the response declares.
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
