/*
 * Asks the user for a new flag name and reports it to a FlagChangeListener, unless the trimmed
 * text is empty or already in the given list. onCreate sets the layout and then calls initView,
 * which must come after setContentView because it looks up views in that layout. A counter shows
 * how many characters have been typed.
 */
package galaxy.iphone.hd.wallpaper.live.screen.lock.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import galaxy.iphone.hd.wallpaper.live.screen.lock.R;

import java.util.List;

public class AddFlagDialog extends Dialog {

	private Context mContext;
	
	private EditText  editText;
	private List<String> existFlag;
	
	private FlagChangeListener listener;
	
	private TextView currentSize;
	public AddFlagDialog(Context context, FlagChangeListener listener, List<String> list) {
		super(context, R.style.ProcessCleanDialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		mContext = context;
		this.listener = listener;
		this.existFlag = list;
	}
	
	public void initView(){
		currentSize = (TextView)findViewById(R.id.current_size);
		editText = (EditText)findViewById(R.id.et_input_text);
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The counter uses the untrimmed text, so "  ab " shows 5 even though only "ab"
				// would be added.
				currentSize.setText(String.valueOf(editText.getText().toString().length()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		findViewById(R.id.finish_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String sName = editText.getText().toString().trim();
				if(!TextUtils.isEmpty(sName)){
					// This is an exact, case-sensitive match using equals, so "Red" is accepted
					// when the list holds "red".
					if(existFlag.contains(sName)){
						Toast.makeText(mContext,mContext.getString(R.string.flag_exist), Toast.LENGTH_LONG).show();
					}else{
						listener.addFlag(sName);
					}
				}
				// This runs in every branch, so an empty entry or a duplicate also closes the
				// dialog.
				dismiss();
			}
		});
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_add_flag);
		setCanceledOnTouchOutside(false);
		initView();
	}
	public interface FlagChangeListener{
		public void addFlag(String name);
	}
}
