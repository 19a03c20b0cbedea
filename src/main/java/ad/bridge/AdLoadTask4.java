/*
 * Registers or refreshes an ActivityLifecycleTracker for an ad request in the dispatcher's tasks
 * map, using the key from AdTaskDispatcher.keyFor over the request JSON. A new tracker starts with
 * all four tracking flags cleared. A reused tracker keeps its flags but takes the new callback. In
 * both cases fresh TrackerSettings are parsed from the JSON and a TrackerInitTask is queued.
 */
package ad.bridge;

import java.util.HashMap;

import org.json.JSONObject;

public final class AdLoadTask4 extends BaseTask {
    public AdLoadTask4(AdTaskDispatcher adTaskDispatcher, JSONObject jSONObject, AdRequestTask adRequestTask, ResultPair resultPair, HostAdapter lifecycleCallbacks) {
        this.owner = adTaskDispatcher;
        this.jsonData = jSONObject;
        this.callback = adRequestTask;
        this.listener = resultPair;
        this.loader = lifecycleCallbacks;
    }

    public final AdRequestTask callback;
    public final JSONObject jsonData;
    public final HostAdapter loader;
    public final ResultPair listener;
    public final AdTaskDispatcher owner;

    @Override
    public final void execute() {
        // 获取现有追踪器或创建新实例
        String key = AdTaskDispatcher.keyFor(owner, jsonData);
        HashMap tasks = owner.tasks;
        ActivityLifecycleTracker tracker = (ActivityLifecycleTracker) tasks.get(key);

        // Only the first request for a key inserts into tasks. Later requests reuse that tracker,
        // so flags such as trackingEnabled carry over.
        if (tracker == null) {
            // 创建新的生命周期追踪器
            tracker = new ActivityLifecycleTracker(callback);
            tracker.trackingEnabled = false;
            tracker.resumeTracked = false;
            tracker.pauseTracked = false;
            tracker.stopTracked = false;
            TrackerSettings settings = new TrackerSettings(jsonData);
            tracker.trackerConfig = settings;
            tracker.settings = settings;

            TaskExecutor.submit(new TrackerInitTask(tracker));
            tasks.put(key, tracker);
        } else {
            // 更新现有追踪器配置
            tracker.callback = callback;
            TrackerSettings settings = new TrackerSettings(jsonData);
            tracker.trackerConfig = settings;
            tracker.settings = settings;

            TaskExecutor.submit(new TrackerInitTask(tracker));
        }

        // 注入结果回调与宿主适配器
        tracker.result = listener;
        tracker.hostAdapter = loader;
    }
}
