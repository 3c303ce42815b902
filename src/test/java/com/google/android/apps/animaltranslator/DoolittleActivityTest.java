/*
 * Robolectric tests drive DoolittleActivity from its launcher intent after seeding a saved last
 * result in shared preferences. Helpers tap the microphone to show the recognition dialog, then
 * advance the main looper's virtual clock to move it through Initializing, Listening and
 * Translating. Checks read the dialog's views, the shown result, and LAST_RESULT and STATUS in
 * preferences. The tests also cover cancelling by button or back key, resuming the stored phase,
 * the one-time text-to-speech data check, and a rotation that keeps the same activity and its
 * timers.
 */
package com.google.android.apps.animaltranslator;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class DoolittleActivityTest {
    /**
     * Seeded as LAST_RESULT before every launch, so a result still equal to it proves no cycle has
     * finished since.
     */
    private static final String SAVED = "Saved words";
    private ActivityController<DoolittleActivity> controller;
    private DoolittleActivity activity;

    /** Starts the activity from the manifest's launcher entry, with SAVED as the last result. */
    private void launch() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the value is stored before setup creates the activity.
        prefs().edit().putString(DoolittleActivity.LAST_RESULT, SAVED).commit();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails if the manifest's launcher entry points anywhere but this activity.
        assertEquals(DoolittleActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(DoolittleActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * The same file the assertions read LAST_RESULT and STATUS from.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication()
                .getSharedPreferences("DoolittleActivity", Context.MODE_PRIVATE);
    }

    /**
     * idleFor moves the paused looper's clock forward and runs every task due within that span, so
     * delayed steps fire without real sleeping.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the microphone; on a later show, plays Android's part and prepares the dialog. */
    private AlertDialog open(boolean again) {
        activity.findViewById(R.id.ImageButton01).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (again) activity.onPrepareDialog(DoolittleActivity.VOICE_RECOGNITION, dialog);
        return dialog;
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private String result() {
        return ((TextView) activity.findViewById(R.id.ResultText)).getText().toString();
    }

    private void assertAnswerFrom(int array) {
        // The result is the failure message, so an unexpected answer is shown in the report.
        assertTrue(result(), Arrays.asList(activity.getResources().getStringArray(array)).contains(result()));
        assertEquals(result(), prefs().getString(DoolittleActivity.LAST_RESULT, null));
        // A finished cycle leaves STATUS 0; a cancel during Listening leaves 1, and the default -1
        // shows the key was never written.
        assertEquals(0, prefs().getInt(DoolittleActivity.STATUS, -1));
    }

    @Test
    public void launchShowsAnimalsAndSavedResult() {
        launch();
        // Thirteen animal entries; index 1 answers from dog_answers and the last, index 12, from
        // generic_answers.
        assertEquals(13, ((Spinner) activity.findViewById(R.id.Spinner02)).getCount());
        assertEquals(SAVED, result());
    }

    @Test
    public void translateGoesThroughPhasesAndAnswersForTheChosenAnimal() {
        launch();
        Spinner spinner = activity.findViewById(R.id.Spinner02);
        spinner.setSelection(1);
        AlertDialog dialog = open(false);
        assertEquals("Initializing", text(dialog, R.id.state));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.microphone_disabled_view).getVisibility());
        // Timeline: Initializing ends by 2200 ms, the countdown shows by 3200, Translating starts
        // by 7200 and the dialog closes by 9700.
        wait(2200);
        assertEquals("Listening", text(dialog, R.id.state));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.microphone_view).getVisibility());
        wait(1000);
        assertTrue(text(dialog, R.id.substate).endsWith(" seconds remaining"));
        wait(4000);
        assertEquals("Translating", text(dialog, R.id.state));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.progress_view).getVisibility());
        wait(2500);
        assertFalse(dialog.isShowing());
        assertAnswerFrom(R.array.dog_answers);

        // The last choice, any other animal, answers from the generic answers.
        spinner.setSelection(12);
        dialog = open(true);
        assertEquals("Initializing", text(dialog, R.id.state));
        // 10000 ms covers the roughly 9700 ms full cycle traced above.
        wait(10000);
        assertAnswerFrom(R.array.generic_answers);
    }

    @Test
    public void cancelStopsTheCycleAndReopeningResumesTheSavedPhase() {
        launch();
        AlertDialog dialog = open(false);
        // 3000 ms falls inside Listening, and the 20000 ms idle after cancelling shows no pending
        // step still replaces the result.
        wait(3000);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        wait(20000);
        assertEquals(SAVED, result());
        assertEquals(1, prefs().getInt(DoolittleActivity.STATUS, -1));

        // Reopening resumes at the stored Listening phase instead of restarting at Initializing.
        dialog = open(true);
        assertEquals("Listening", text(dialog, R.id.state));
        // The later reopen shows Translating, so one of these cancels stores a phase past
        // Listening.
        wait(5000);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        wait(20000);
        assertEquals(SAVED, result());

        // The back key cancels as the button does.
        dialog = open(true);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
        wait(20000);
        assertEquals(SAVED, result());

        dialog = open(true);
        assertEquals("Translating", text(dialog, R.id.state));
        // Translating takes at most 2500 ms; the untouched spinner selection answers from
        // cat_answers.
        wait(2500);
        assertAnswerFrom(R.array.cat_answers);
    }

    @Test
    public void speakChecksTheEngineOnceAndSpeaksTheShownText() {
        launch();
        ShadowActivity shadow = shadowOf(activity);
        View speaker = activity.findViewById(R.id.ImageView01);

        speaker.performClick();
        // The first tap asks for the speech data check instead of speaking at once.
        ShadowActivity.IntentForResult check = shadow.getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
        assertEquals(DoolittleActivity.TTS_DATA_CHECK, check.requestCode);
        shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
        // A failed check builds no TextToSpeech engine.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        speaker.performClick();
        check = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine never initialises by itself; once success is reported, the shown text
        // is spoken.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Arrays.asList(SAVED), engine.getSpokenTextList());
        assertEquals(TextToSpeech.QUEUE_ADD, engine.getQueueMode());

        speaker.performClick();
        // With the engine kept, a third tap skips the check and appends the text to the queue.
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(Arrays.asList(SAVED, SAVED), engine.getSpokenTextList());
    }

    @Test
    public void rotatingKeepsTheActivityAndTheCycleRunning() {
        launch();
        open(false);
        wait(3000);
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        // Flipping the current orientation guarantees the configuration really changes.
        config.orientation = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        // The same instance shows the activity handled the change itself instead of being
        // recreated.
        assertSame(activity, controller.get());
        // 3000 plus 7000 ms completes the cycle begun before rotation.
        wait(7000);
        assertAnswerFrom(R.array.cat_answers);
    }
}
