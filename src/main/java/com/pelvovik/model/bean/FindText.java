/*
 * Holds a parsed reply that carries a request id, a task id with status fields, a result string,
 * an error message and a list of timed sentences, and turns those sentences into TextNode entries.
 * Response, Data and the ResultDetailItem list are nested beans whose getters and setters only
 * store values. getTextNode walks the detail list in order and strips punctuation from each
 * sentence with removePunctuation. It also passes each item's start and end values through
 * MiscUtils.ms2s before building the node. TextInfo is a separate holder for one text with a start
 * and end time.
 */
package com.pelvovik.model.bean;

import com.pelvovik.model.TextNode;
import com.alvaza.utils.MiscUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找文本
 */
public class FindText {
    private static final String TAG = "FindText";
    private ResponseBean Response;

    public ResponseBean getResponse() {
        return Response;
    }

    public void setResponse(ResponseBean Response) {
        this.Response = Response;
    }

    /**
     * Top level of the reply; when Data is null, getTextNode returns null.
     */
    public static class ResponseBean {

        private String RequestId;
        private DataBean Data;

        public String getRequestId() {
            return RequestId;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public DataBean getData() {
            return Data;
        }

        public void setData(DataBean Data) {
            this.Data = Data;
        }

        /**
         * Only ResultDetail is read by getTextNode; TaskId, Status, StatusStr, Result and ErrorMsg
         * are carried as received.
         */
        public static class DataBean {

            private int TaskId;
            private int Status;
            private String StatusStr;
            private String Result;
            private List<ResultDetailItem> ResultDetail;
            private String ErrorMsg;

            public int getTaskId() {
                return TaskId;
            }

            public void setTaskId(int TaskId) {
                this.TaskId = TaskId;
            }

            public int getStatus() {
                return Status;
            }

            public void setStatus(int Status) {
                this.Status = Status;
            }

            public String getStatusStr() {
                return StatusStr;
            }

            public void setStatusStr(String StatusStr) {
                this.StatusStr = StatusStr;
            }

            public String getResult() {
                return Result;
            }

            public void setResult(String Result) {
                this.Result = Result;
            }

            public List<ResultDetailItem> getResultDetail() {
                return ResultDetail;
            }

            public void setResultDetail(List<ResultDetailItem> ResultDetail) {
                this.ResultDetail = ResultDetail;
            }

            public String getErrorMsg() {
                return ErrorMsg;
            }

            public void setErrorMsg(String ErrorMsg) {
                this.ErrorMsg = ErrorMsg;
            }

            @Override
            public String toString() {
                return "DataBean{" +
                        "TaskId=" + TaskId +
                        ", Status=" + Status +
                        ", StatusStr='" + StatusStr + '\'' +
                        ", Result='" + Result + '\'' +
                        ", ResultDetail='" + ResultDetail + '\'' +
                        ", ErrorMsg='" + ErrorMsg + '\'' +
                        '}';
            }
        }
    }

    /**
     * 一句识别出的文字及其时间（秒）
     */
    public static class TextInfo {
        /**
         * Set once in the constructor and exposed only through getters, so an instance never
         * changes after creation.
         */
        private String text;
        private float start;
        private float end;

        public TextInfo(String text, float start, float end) {
            this.text = text;
            this.start = start;
            this.end = end;
        }

        public String getText() {
            return text;
        }

        public float getStart() {
            return start;
        }

        public float getEnd() {
            return end;
        }
    }

    /**
     * 去除标点符号
     */
    private static String removePunctuation(String input) {
        // In Java, \p{Punct} matches only ASCII punctuation, so "a,b!c" becomes "abc" while all
        // other characters stay; input must be non-null.
        return input.replaceAll("[\\p{Punct}]", "");
    }

    /**
     * 时间字幕信息
     */
    public List<TextNode> getTextNode() {
        // Returns null rather than an empty list when Response, its Data or the detail list is
        // missing; an empty detail list gives an empty result.
        if (Response == null || Response.getData() == null || Response.getData().getResultDetail() == null)
            return null;
        List<TextNode> textNodes = new ArrayList<>();
        List<ResultDetailItem> data = Response.getData().getResultDetail();
        // Nodes come out in the same order as the detail items.
        for (int i = 0, size = data.size(); i < size; i++) {
            ResultDetailItem node = data.get(i);
            String text = removePunctuation(node.getFinalSentence());
            // Example: StartMs 1500, EndMs 3200 and "Hi, there." give a TextNode built from
            // ms2s(1500), ms2s(3200) and "Hi there".
            textNodes.add(new TextNode(MiscUtils.ms2s(node.getStartMs()), MiscUtils.ms2s(node.getEndMs()),
                    text));
        }
        return textNodes;
    }

}
