// Stand-in for the Umeng push SDK's message (not served by any registry): only the custom text the app reads.
package com.umeng.message;

public class UMessage {
    public String custom;
}
