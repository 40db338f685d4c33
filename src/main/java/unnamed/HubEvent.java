package unnamed;

/** An event dispatched through an EventHub (DispatchRunnable2 task 11; no caller reads its members). */
public final class HubEvent {
}
