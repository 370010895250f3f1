/*
 * Shows the friend_layout screen under a titled toolbar whose up arrow closes the activity. It
 * loads no data and has no other handlers.
 */
package cn.brirador.edu.user;

import allen.frame.AllenBaseActivity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import cn.brirador.edu.R;

public class FriendActivtiy extends AllenBaseActivity {

	private Toolbar bar;

	@Override
	protected void initBar() {
		bar = (Toolbar) findViewById(R.id.toolbar);
		bar.setTitle("我的好友");
		setSupportActionBar(bar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected int getLayoutResID() {
		return R.layout.friend_layout;
	}

	@Override
	protected void initUI(Bundle savedInstanceState) {

	}

	@Override
	protected void addEvent() {
		// The navigation icon enabled in initBar only calls finish, so the screen returns no
		// result.
		bar.setNavigationOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

}
