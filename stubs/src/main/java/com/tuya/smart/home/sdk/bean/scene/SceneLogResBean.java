// Stand-in for the cloud SDK's page of scene execution logs.
package com.tuya.smart.home.sdk.bean.scene;

import java.io.Serializable;
import java.util.List;

public class SceneLogResBean implements Serializable {
    private int totalCount;
    private List<SceneLog> datas;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<SceneLog> getDatas() {
        return datas;
    }

    public void setDatas(List<SceneLog> datas) {
        this.datas = datas;
    }

    /** One run of a scene or automation. */
    public static class SceneLog implements Serializable {
        private String eventId;
        private String ruleId;
        private String ruleName;
        private int execResult;
        private String execResultMsg;
        private String failureCause;
        private String failureCode;
        private long execTime;
        private String uid;

        public String getEventId() { return eventId; }
        public void setEventId(String eventId) { this.eventId = eventId; }
        public String getRuleId() { return ruleId; }
        public void setRuleId(String ruleId) { this.ruleId = ruleId; }
        public String getRuleName() { return ruleName; }
        public void setRuleName(String ruleName) { this.ruleName = ruleName; }
        public int getExecResult() { return execResult; }
        public void setExecResult(int execResult) { this.execResult = execResult; }
        public String getExecResultMsg() { return execResultMsg; }
        public void setExecResultMsg(String execResultMsg) { this.execResultMsg = execResultMsg; }
        public String getFailureCause() { return failureCause; }
        public void setFailureCause(String failureCause) { this.failureCause = failureCause; }
        public String getFailureCode() { return failureCode; }
        public void setFailureCode(String failureCode) { this.failureCode = failureCode; }
        public long getExecTime() { return execTime; }
        public void setExecTime(long execTime) { this.execTime = execTime; }
        public String getUid() { return uid; }
        public void setUid(String uid) { this.uid = uid; }
    }
}
