/*
 * Carries the ErpFileInfo list of an upload response; the list stays null until set.
 */
package com.jalnonex.erp.inf.sdk.dto;

import java.util.List;

public class ErpUploadResponse {
    private List<ErpFileInfo> filesinfo;

    public List<ErpFileInfo> getFilesinfo() {
        return filesinfo;
    }

    public void setFilesinfo(List<ErpFileInfo> filesinfo) {
        this.filesinfo = filesinfo;
    }
}
