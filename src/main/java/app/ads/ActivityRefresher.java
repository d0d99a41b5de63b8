/*
 * Runnable that calls newQuestion on the MainActivity given to its constructor each time it runs.
 */
package app.ads;

import com.belveren.mathgameforkids.MainActivity;

public final class ActivityRefresher implements Runnable {

    public final MainActivity activity;

    public ActivityRefresher(final MainActivity activity){
        this.activity           = activity;
    }

    @Override
    public final void run(){
        activity.newQuestion();
    }

}
