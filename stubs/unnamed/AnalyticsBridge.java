// Stand-in for com.google.firebase.analytics.connector.AnalyticsConnector (Firebase, AAR-only): the analytics
// component FCM looks up; nothing in this app registers one.
package unnamed;

public interface AnalyticsBridge {}
