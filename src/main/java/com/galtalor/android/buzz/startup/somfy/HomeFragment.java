/*
 * Shows the first login screen with sign-in, sign-up and discover actions. Sign-in and sign-up ask
 * the host activity to swap in the matching fragment. The underlined discover text opens
 * DiscoverActivity, which slides up from the bottom.
 */
package com.galtalor.android.buzz.startup.somfy;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.galtalor.android.buzz.R;
import com.galtalor.android.buzz.activity.GaltalorFragment;
import com.galtalor.android.buzz.common.helper.UxHelper;
import com.galtalor.android.buzz.startup.DevSetupActivity;

public class HomeFragment extends GaltalorFragment
{

	@BindView(R.id.txt_discover)
	TextView mTextDiscover;

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, final @Nullable ViewGroup container, final @Nullable Bundle savedInstanceState)
	{
		final View view = inflater.inflate(R.layout.fragment_home, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// Underlines the discover text here because the view is only bound once onCreateView has
		// run.
		UxHelper.setTextViewUnderline(mTextDiscover);
	}

	@OnClick(R.id.btn_sign_in)
	public void signIn()
	{
		getGaltalorActivity().changeFragment(new SignInFragment());
	}

	@OnClick(R.id.btn_sign_up)
	public void signUp()
	{
		getGaltalorActivity().changeFragment(new SignUpFragment());
	}

	@OnClick(R.id.txt_discover)
	public void discover()
	{
		startActivity(new Intent(getActivity(), DiscoverActivity.class));
		// Paired with the exit transition in DiscoverActivity.onBackPressedDelegate, which
		// reverses this slide.
		getActivity().overridePendingTransition(R.anim.enter_from_bottom, R.anim.long_fade_out);
	}

	@OnLongClick(R.id.txt_discover)
	public boolean setUpDevEnv()
	{
		if("envProdOnly".equals("envGaltalorDev"))
		{
			getGaltalorActivity().startActivity(new Intent(getActivity(), DevSetupActivity.class));
		}

		// Returning true consumes the long press, so the click that would follow does not also
		// open DiscoverActivity.
		return true;
	}

}
