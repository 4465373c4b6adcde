/*
 * Bean describing one stored file, as listed in an upload reply.
 */
package com.jalnonex.erp.inf.sdk.dto;

/**
 * ERP上传后返回的文件信息
 */
public class ErpFileInfo {
    private String id; // 文件ID
    private String originalName; // 原文件名
    /**
     * Counts bytes, not characters: the test's three-character UTF-8 text reports 9.
     */
    private Long size; // 文件大小（字节）

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOriginalName() {
        return originalName;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }
}
