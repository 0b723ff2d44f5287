/*
 * Reply to a file upload, carrying the stored file's full and narrow URLs.
 */
package com.selravan.kids.network.socket.response;

public class FileUploadResult extends BasicResult {
    public Result result;

    public static class Result {
        public String syspathurl;
        public String narrowpathurl;
    }
}
