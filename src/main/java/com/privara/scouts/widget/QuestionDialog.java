/*
 * Shows a modal dialog in one of two modes: a four-option multiple-choice question (type "0") or
 * an invitation to join an activity (type "1"). It switches between sibling panels inside a single
 * content view. Each option tap stores the choice as "1" to "4" in the answer field, restyles all
 * options and posts the choice to the caller's Handler. Submit sends qid, studentId and answer to
 * the server, and the parsed response decides which result panel appears. Join sends qid and
 * studentId, then shows the thanks panel or closes with a toast.
 */
package com.privara.scouts.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.scouts.R;
import com.privara.scouts.interfaces.CommonCallback;
import com.privara.scouts.model.Question;
import com.privara.scouts.utils.HttpUtil;
import com.privara.scouts.utils.ParseUtil;
import com.privara.scouts.utils.Util;
import com.privara.scouts.widget.SVProgressHUD.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.xutils.x;

public class QuestionDialog extends Dialog implements View.OnClickListener {

    /**
     * Receives the currently selected answer
     */
    private final Handler handler;
	private final Context context;
	
	private Question question;
	/**
	 * Can arrive pre-filled with "1" to "4" to restore an earlier pick, and each option tap
	 * overwrites it.
	 */
	private String answer;
	private String qid;
	private String studentId;
	
	/**
	 * The flows below switch between these panels by setting their visibility; their starting
	 * visibility comes from the dialog layout.
	 */
	private View atvLayout,questionLayout,thanksLayout,rightLayout,yLayout,wrongLayout;
	private TextView tvQuestion,tvAnswerRigth,tvAnswerU,tvAnswerY,tvAtvContent,tvMedalName;
	private ImageView ivQuest,ivMedal;
	
	private LinearLayout answerA,answerB,answerC,answerD;
	/**
	 * These are parallel lists in A-to-D order, filled in onCreate and scanned by select to
	 * restyle every option. They hold the option containers and the labels tvA to tvD, not the
	 * option text views.
	 */
	private List<LinearLayout> answerLayouts = new ArrayList<LinearLayout>();
	private TextView tvA,tvB,tvC,tvD;
	private TextView tvAnswerA,tvAnswerB,tvAnswerC,tvAnswerD;
	private List<TextView> answerTvs = new ArrayList<TextView>();
	
	private SVProgressHUD svProgressHUD;

    /**
     * Views are looked up only in onCreate, so question must be non-null before the dialog is
     * shown.
     */
    public QuestionDialog(Context context,Handler handler,Question question,String answer,String qid,String studentId) { 
        super(context,R.style.dialog); 
        this.context = context;
        this.handler = handler;
        this.question = question;
        this.answer = answer;
        this.qid = qid;
        this.studentId = studentId;
    } 
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.dialog_question);
        // Because the dialog is not cancelable, a touch outside does not close it, but back still
        // closes it because onBackPressed calls dismiss directly.
        setCancelable(false);
        
        svProgressHUD = new SVProgressHUD(context);
        atvLayout = findViewById(R.id.atvLayout);
        questionLayout = findViewById(R.id.questionLayout);
        thanksLayout = findViewById(R.id.thanksLayout);
        tvQuestion = (TextView)findViewById(R.id.tv_question);
        rightLayout = findViewById(R.id.rightlayout);
        yLayout = findViewById(R.id.ylayout);
        wrongLayout = findViewById(R.id.wronglayout);
        ivMedal = (ImageView)findViewById(R.id.iv_medal);
        tvMedalName = (TextView)findViewById(R.id.tv_medal_name);
        tvAnswerRigth = (TextView)findViewById(R.id.tv_answer_right);
        tvAnswerU = (TextView)findViewById(R.id.tv_answer_u);
        tvAnswerY = (TextView)findViewById(R.id.tv_answer_y);
        tvAtvContent = (TextView)findViewById(R.id.tv_atv_content);
        ivQuest = (ImageView)findViewById(R.id.iv_quest);
        answerA = (LinearLayout)findViewById(R.id.answer_a);
        answerB = (LinearLayout)findViewById(R.id.answer_b);
        answerC = (LinearLayout)findViewById(R.id.answer_c);
        answerD = (LinearLayout)findViewById(R.id.answer_d);
        tvA = (TextView)findViewById(R.id.tv_a);
        tvB = (TextView)findViewById(R.id.tv_b);
        tvC = (TextView)findViewById(R.id.tv_c);
        tvD = (TextView)findViewById(R.id.tv_d);
        tvAnswerA = (TextView)findViewById(R.id.tv_answer_a);
        tvAnswerB = (TextView)findViewById(R.id.tv_answer_b);
        tvAnswerC = (TextView)findViewById(R.id.tv_answer_c);
        tvAnswerD = (TextView)findViewById(R.id.tv_answer_d);
        
        answerLayouts.add(answerA);
        answerLayouts.add(answerB);
        answerLayouts.add(answerC);
        answerLayouts.add(answerD);
        
        answerTvs.add(tvA);
        answerTvs.add(tvB);
        answerTvs.add(tvC);
        answerTvs.add(tvD);
        
        answerA.setOnClickListener(this);
        answerB.setOnClickListener(this);
        answerC.setOnClickListener(this);
        answerD.setOnClickListener(this);
        
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.ibtn_close).setOnClickListener(this);
        
        // getType must be non-null because equals is called on it. Any type other than "0" or "1"
        // fills no text and wires no join button.
        if(question.getType().equals("0")) {
        	tvQuestion.setText(question.getContent());
            tvAnswerA.setText(question.getOption1());
            tvAnswerB.setText(question.getOption2());
            tvAnswerC.setText(question.getOption3());
            tvAnswerD.setText(question.getOption4());
            // Restoring a pre-supplied answer goes through select, which also posts that answer to
            // the handler, so the caller is notified once when the dialog is created.
            if(StringUtils.isNotEmpty(answer)) {
            	if(answer.equals("1")) {
            		select(R.id.answer_a,R.id.tv_a);
            	}
            	if(answer.equals("2")) {
            		select(R.id.answer_b,R.id.tv_b);
            	}
            	if(answer.equals("3")) {
            		select(R.id.answer_c,R.id.tv_c);
            	}
            	if(answer.equals("4")) {
            		select(R.id.answer_d,R.id.tv_d);
            	}
            }
            // Example: if the formatted service and image prefix is P and qid is "42", the image
            // loads from P/42/s.
            String url =  Util.format(context,R.string.url_service,R.string.url_get_quest_image) + "/" + qid + "/s";
            x.image().bind(ivQuest,url);
        } else if(question.getType().equals("1")) {
        	// The listener for btn_join is attached only in activity mode.
        	atvLayout.setVisibility(View.VISIBLE);
            questionLayout.setVisibility(View.GONE);
            tvAtvContent.setText(question.getContent());
            findViewById(R.id.btn_join).setOnClickListener(this);
        }
        
    } 
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_close:
			dismiss();
			break;
		// answer must be assigned before select runs, because select posts the field's current
		// value to the handler; reversing the order would send the previous choice.
		case R.id.answer_a:
			answer = "1";
			select(R.id.answer_a,R.id.tv_a);
			break;
		case R.id.answer_b:
			answer = "2";
			select(R.id.answer_b,R.id.tv_b);
			break;
		case R.id.answer_c:
			answer = "3";
			select(R.id.answer_c,R.id.tv_c);
			break;
		case R.id.answer_d:
			answer = "4";
			select(R.id.answer_d,R.id.tv_d);
			break;
		case R.id.btn_submit:
			// With no choice made, only a toast appears and no request is sent.
			if(StringUtils.isNotEmpty(answer)) {
				HttpUtil.submitAnswer(context, null, new CommonCallback() {
					@Override
					public void onSuccess(String result) {
						// The response map is read by keys "0" and "1". If both are non-empty,
						// both branches run, and the y panel becomes visible along with the right
						// or wrong panel.
						Map<String,String> map = ParseUtil.parseSubmitAnswerResp(result);
						if(map != null && map.size() > 0) {
							String answer0 = map.get("0");
							String answer1 = map.get("1");
							if(StringUtils.isNotEmpty(answer0)) {
								// Correctness is decided here by comparing the chosen digit with
								// question.getAnswer(). For example, "2" against "2" shows the
								// medal panel, while "2" against "3" shows the wrong panel with
								// "C".
								if(answer.equals(question.getAnswer())) {
									questionLayout.setVisibility(View.GONE);
									rightLayout.setVisibility(View.VISIBLE);
									tvMedalName.setText("恭喜你获得" + question.getMedal().getName() + "徽章一枚");
									String url =  Util.format(context,R.string.url_service,R.string.url_get_medal_image) + "/" + question.getMedal().getId();
									x.image().bind(ivMedal,url);
								} else {
									questionLayout.setVisibility(View.GONE);
									wrongLayout.setVisibility(View.VISIBLE);
									tvAnswerRigth.setText(context.getString(R.string.y_answer) + getAnser(question.getAnswer()));
								}
							} 
							// answer1 is shown as a letter after the u_answer string, and the
							// correct answer is shown after y_answer; both letters come from
							// getAnser.
							if(StringUtils.isNotEmpty(answer1)) {
								questionLayout.setVisibility(View.GONE);
								yLayout.setVisibility(View.VISIBLE);
								tvAnswerU.setText(context.getString(R.string.u_answer) + getAnser(answer1));
								tvAnswerY.setText(context.getString(R.string.y_answer) + getAnser(question.getAnswer()));
							}
						}
					} 
				},qid,studentId,answer);
			} else {
				Toast.makeText(context, context.getString(R.string.plz_select_answer), Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_join:
			// Unlike submit, this call passes the progress HUD, and the response parser receives
			// it as well.
			HttpUtil.joinActivity(context, svProgressHUD, new CommonCallback() {
				@Override
				public void onSuccess(String result) {
					// A result of 0 swaps the activity panel for the thanks panel, and 1 closes
					// the dialog with the joined toast. Any other value leaves the dialog as it
					// is.
					int type = ParseUtil.parseJoinActivityResp(svProgressHUD,result);
					if(type == 0) {
						atvLayout.setVisibility(View.GONE);
						thanksLayout.setVisibility(View.VISIBLE);
					} else if(type == 1) {
						dismiss();
						Toast.makeText(context, context.getString(R.string.joined), Toast.LENGTH_SHORT).show();
					}
				}
			}, qid, studentId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Matching is by view id: the chosen container and label get the select drawables with white
	 * label text, and every other one gets the none drawables with text #FF8B00. The handler is
	 * notified on every call, including repeated taps on the same option.
	 */
	private void select(int layoutId,int tvId) {
		setAnser(answer);
		for(LinearLayout layout:answerLayouts) {
			if(layout.getId() == layoutId) {
				layout.setBackgroundResource(R.drawable.shape_dialog_question_item_select);
			} else {
				layout.setBackgroundResource(R.drawable.shape_dialog_question_item_none);
			}
		}
		for(TextView tv:answerTvs) {
			if(tv.getId() == tvId) {
				tv.setBackgroundResource(R.drawable.shape_dialog_question_item_text_select);
				tv.setTextColor(Color.WHITE);
			} else {
				tv.setBackgroundResource(R.drawable.shape_dialog_question_item_text_none);
				tv.setTextColor(Color.parseColor("#FF8B00"));
			}
		}
	}
    
    private void setAnser(String answer) {
        // Each message carries what=0 and the choice under the key "answer". handler must be
        // non-null, and the message is handled on that Handler's looper thread.
        Message msg = new Message();
        msg.what = 0;
        Bundle bundle = new Bundle();
        bundle.putString("answer",answer);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
    
    /**
     * Maps "1" to "4" onto "A" to "D". Any other non-null value gives an empty string, and null
     * throws because equals is called on it.
     */
    private String getAnser(String answer) {
    	String strAnswer = "";
    	if(answer.equals("1")) {
    		strAnswer = "A";
    	}
    	if(answer.equals("2")) {
    		strAnswer = "B";
    	}
    	if(answer.equals("3")) {
    		strAnswer = "C";
    	}
    	if(answer.equals("4")) {
    		strAnswer = "D";
    	}
    	return strAnswer;
    }
    
    /**
     * Closing through dismiss does not go through cancel, so an OnCancelListener is not called.
     */
    @Override  
    public void onBackPressed() {
    	dismiss();
    }

}
