package android.support.v7.app;

/**
 * Stand-in for appcompat-v7's NotificationCompat, which support library 28.0.0 no longer holds
 * (the served releases that do hold it cannot be resolved): support-v4's builder under the old name.
 */
public class NotificationCompat extends android.support.v4.app.NotificationCompat {

    public static class Builder extends android.support.v4.app.NotificationCompat.Builder {

        public Builder(android.content.Context context) {
            super(context);
        }
    }
}
