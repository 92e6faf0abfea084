/*
 * Holds the parsed recording prompts: data wraps a list of Content entries, each holding one
 * prompt's text, which is only read, through getters.
 */
package com.example.moliao.bean;

import java.util.List;

/**
 * Recording prompts read from assets/rsp_decode_2efefa4d2a5af28c.json:
 * {"data":{"content":[{"content":"..."}]}}.
 */
public class WordBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }

    public static class Content {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
