/*
 * Fakes an animal translator: tapping the microphone image or its label opens a dialog that steps
 * through initializing, listening and translating phases. Each phase is driven by a CountDownTimer
 * whose onFinish starts the next phase. The current phase is kept as STATUS in the activity's
 * private preferences (0 initializing, 1 listening, 2 translating), so reopening the dialog
 * resumes that phase. When translating ends, a random string from the answer array picked by the
 * spinner position is shown and saved as LAST_RESULT, and STATUS goes back to 0. Tapping the
 * speaker image reads the shown text aloud, creating the TextToSpeech engine on first use and
 * speaking the held text once it is ready.
 */
package com.google.android.apps.animaltranslator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Random;

public class DoolittleActivity extends Activity {
	/**
	 * VOICE_RECOGNITION is the managed dialog id passed to showDialog, and TTS_DATA_CHECK is the
	 * request code that onActivityResult matches.
	 */
	protected static final int VOICE_RECOGNITION = 0;
    protected static final int TTS_DATA_CHECK = 1;
    protected static final String STATUS = "STATUS";
    protected static final String LAST_RESULT = "LAST_RESULT";

	private TextToSpeech tts = null;
	/**
	 * Set true only in onInit on success; speak uses the engine only when this is true.
	 */
	private boolean ttsIsInit = false;
	private Random random = new Random();
	/**
	 * Text held while the engine is being created, spoken and cleared once onInit succeeds.
	 */
	private String pendingSpeech = null;
	
	/**
	 * The check result arrives asynchronously in onActivityResult, which creates the engine only
	 * if the check passed.
	 */
	private void initTextToSpeech() {
		// Check to be sure that TTS exists and is okay to use
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, TTS_DATA_CHECK);

	}
    
	/**
	 * STATUS 1 is committed before the timer starts, so cancelling mid-listen and reopening
	 * resumes here; listeningTimer then calls startTranslating after 5 seconds.
	 */
	private void startListening() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(STATUS, 1);
		editor.commit();
    	stateText.setText("Listening");
    	subStateText.setText("Recording animal speech");
		
    	microphoneDisabledView.setVisibility(View.GONE);
    	microphoneView.setVisibility(View.VISIBLE);
		
    	progressView.setVisibility(View.GONE);

		listeningTimer.start();
    }
	
	/**
	 * STATUS 2 is saved the same way; translatingTimer finishes after 2.5 seconds by dismissing
	 * the dialog and showing a result.
	 */
	private void startTranslating() {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(STATUS, 2);
		editor.commit();
    	stateText.setText("Translating");
    	subStateText.setText("Translation in progress");
		
    	microphoneDisabledView.setVisibility(View.VISIBLE);
    	microphoneView.setVisibility(View.GONE);
		
    	progressView.setVisibility(View.VISIBLE);

		translatingTimer.start();
	}
	
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Must be set before LAST_RESULT is read below and before any dialog or timer reads
        // STATUS.
        sp = getPreferences(MODE_PRIVATE);
        speakerImage = findViewById(R.id.ImageView01);
     
        // Set up click listeners for the text view and the imageview
        ImageView btn = findViewById( R.id.ImageButton01);
		TextView microphoneText = findViewById( R.id.listenlabel);
		resultText = findViewById( R.id.ResultText);
		LayoutInflater factory = getLayoutInflater();
		// The dialog layout is inflated once and its children looked up once, so onCreateDialog,
		// onPrepareDialog and the timers all update the same views.
		dialogView = new LinearLayout(this);
		factory.inflate(R.layout.voice_dialing, dialogView);

        // Set up state texts, microphone images and progress bar in voice recording dialog
        stateText = dialogView.findViewById(R.id.state);
        subStateText = dialogView.findViewById(R.id.substate);
        microphoneView = dialogView.findViewById(R.id.microphone_view);
        microphoneDisabledView = dialogView.findViewById(R.id.microphone_disabled_view);
        progressView = dialogView.findViewById(R.id.progress_view);
        

		// set up input spinner
		animalSpinner = findViewById(R.id.Spinner02);
		
		btn.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				showDialog(VOICE_RECOGNITION);
			}
		});
		
		microphoneText.setOnClickListener( new View.OnClickListener() {
			public void onClick(View view) {
				showDialog(VOICE_RECOGNITION);
			}
		});
		
		speakerImage.setImageResource(R.drawable.speak);
		speakerImage.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				// Emit the results of your translation
				speak(resultText.getText().toString());
			}
		});

		// Restores the last translation across restarts, or an empty string if none was saved.
		String lastResult = sp.getString(LAST_RESULT, "");
        resultText.setText(lastResult);        
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        // For managed dialogs this runs once per id; the dialog is kept in alertdialog so
        // translatingTimer can dismiss it.
        if(id == VOICE_RECOGNITION) {
        
        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel, like the back key below, stops every timer but leaves STATUS
                        // unchanged, so the next time the dialog opens it resumes the saved phase.
                        cancelTimers();
                    }
                });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        cancelTimers();
                    }
                });
            
            alertdialog = builder.create();
            return alertdialog;
        } else {
            return super.onCreateDialog(id);
        }        
    }
    
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Runs every time the dialog is shown: resets the views to the initializing look, then
        // resumes from the saved STATUS. Example: cancelled while listening, STATUS is 1, so
        // startListening restarts the full 5-second countdown. Any other STATUS value starts no
        // timer.
        if(id == VOICE_RECOGNITION) {
        	stateText.setText("Initializing");
        	subStateText.setText("Preparing to recognize");        	
        	microphoneDisabledView.setVisibility(View.VISIBLE);
        	microphoneView.setVisibility(View.GONE);
        	progressView.setVisibility(View.GONE);

        	switch (sp.getInt(STATUS, 0)) {
        		case 0:
        			// Initializing
        			initializingTimer.start();
        			break;
        		case 1:
        			// Listening
        			startListening();
        			break;
        		case 2:
        			// Translating
        			startTranslating();
        			break;
        	}
        } else {
            super.onPrepareDialog(id, dialog);
        }
    }
    
    /**
     * Shared by the Cancel button and the cancel listener.
     */
    protected void cancelTimers() {
		translatingTimer.cancel();
		listeningTimer.cancel();
		initializingTimer.cancel();
    }
    
    /**
     * When the engine is ready, the text is queued with QUEUE_ADD, so earlier speech finishes
     * first. Otherwise the text is held and a data check is started; each call before init
     * replaces the held text and starts another check.
     */
    private void speak(String speakText) {
    	if (tts != null && ttsIsInit) {
    		pendingSpeech = null;
			tts.speak(speakText, TextToSpeech.QUEUE_ADD, null);
    	}

    	else if (!ttsIsInit) {
			pendingSpeech = speakText;
			initTextToSpeech();
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, final int resultCode,
    		final Intent data) {
    	// Any other result, including a failed check, creates no engine and leaves the held text
    	// unspoken.
    	if (requestCode == TTS_DATA_CHECK && resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
    		// An engine from an earlier check is released before it is replaced.
    		if (tts != null) tts.shutdown();
    		tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
    			@Override
				public void onInit(int status) {
    				if (status == TextToSpeech.SUCCESS) {
    					ttsIsInit = true;
						
    					// ttsIsInit is now true, so speak takes its first branch and clears
    					// pendingSpeech.
    					if (pendingSpeech != null) speak(pendingSpeech);
    				}
    			}
    		});
    	}
    	
    	super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
    	// Releases the engine's resources along with the activity.
    	if (tts != null) tts.shutdown();
    	super.onDestroy();
    }

    /**
     * Runs 5000 ms with a tick every 1000 ms; integer division shows whole seconds, e.g. 4980 ms
     * left gives "4 seconds remaining".
     */
    private final CountDownTimer listeningTimer = new CountDownTimer(5000, 1000) {
        public void onTick(long millisUntilFinished) {
        	subStateText.setText(millisUntilFinished / 1000 + " seconds remaining");
        }

        public void onFinish() {
        	startTranslating();
        }
    };
    
    /**
     * Plain 2.2-second delay before listening; its ticks update nothing.
     */
    private final CountDownTimer initializingTimer = new CountDownTimer(2200, 1000) {
        public void onTick(long millisUntilFinished) {}

        public void onFinish() {
        	startListening();
        }
    };

    private final CountDownTimer translatingTimer = new CountDownTimer(2500, 1000) {
        public void onTick(long millisUntilFinished) {}

        public void onFinish() {
        	alertdialog.dismiss();
            // Positions 0 to 11 each select one animal's array. 12 and any other position,
            // including -1 when nothing is selected, fall to generic_answers.
            switch (animalSpinner.getSelectedItemPosition()) {
            	case 0:
            		answers = getResources().getStringArray(
                			R.array.cat_answers);
            		break;
            	case 1:
            		answers = getResources().getStringArray(
                			R.array.dog_answers);
            		break;
            	case 2:
            		answers = getResources().getStringArray(
                			R.array.bird_answers);
            		break;
            	case 3:
            		answers = getResources().getStringArray(
                			R.array.rabbit_answers);
            		break;
            	case 4:
            		answers = getResources().getStringArray(
                			R.array.guineapig_answers);
            		break;
            	case 5:
            		answers = getResources().getStringArray(
                			R.array.hamster_answers);
            		break;
            	case 6:
            		answers = getResources().getStringArray(
                			R.array.tortoise_answers);
            		break;
            	case 7:
            		answers = getResources().getStringArray(
                			R.array.horse_answers);
            		break;
            	case 8:
            		answers = getResources().getStringArray(
                			R.array.chicken_answers);
            		break;
            	case 9:
            		answers = getResources().getStringArray(
                			R.array.sheep_answers);
            		break;
            	case 10:
            		answers = getResources().getStringArray(
                			R.array.donkey_answers);
            		break;
            	case 11:
            		answers = getResources().getStringArray(
                			R.array.pig_answers);
            		break;
            	case 12:
            	default:
            		answers = getResources().getStringArray(
                			R.array.generic_answers);
            }

    		// nextInt(length) gives an index from 0 to length-1, e.g. 0 to 4 for five answers. The
    		// array must be non-empty, since nextInt(0) throws IllegalArgumentException.
    		String text = answers[random.nextInt(answers.length)];
            resultText.setText(text);
            
            SharedPreferences.Editor editor = sp.edit();
            // Resetting STATUS to 0 makes the next dialog start at initializing, and LAST_RESULT
            // is what onCreate restores.
            editor.putInt(STATUS, 0);
            editor.putString(LAST_RESULT, text);
            editor.commit();
        }
    };


    /**
     * Assigned in onCreate before any timer or dialog callback can run.
     */
    private SharedPreferences sp;
    /**
     * Holds the array chosen by the most recent translation.
     */
    private String[] answers;
    private Spinner animalSpinner;
    private LinearLayout dialogView;
    private TextView stateText;
    private TextView subStateText;
    private ImageView microphoneView;
    private ImageView microphoneDisabledView;
    private ImageView speakerImage;
	private TextView resultText;
	private ProgressBar progressView;
	private AlertDialog alertdialog = null;	
}
