/*
 * Base JSON handler that turns the server's reply envelope into one outcome for a subclass:
 * onSuccess(JSONObject), handleError(message), or a blocking message dialog whose OK button
 * finishes the activity. A reply carrying a status field is checked only for status -1, which
 * opens the web login page. Any other reply is routed by its result code. Network errors, timeouts
 * and parse errors all end in handleError with a short text.
 */
package com.renrenor.week.api;

import android.app.Activity;
import android.content.Intent;

import com.renrenor.util.common.DialogBuilder;
import com.renrenor.util.common.LogUtil;
import com.renrenor.week.activity.R;
import com.renrenor.week.activity.WebLoginActivity;
import com.renrenor.week.util.ApiUrls;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 请求抽象，失败提示等
 */
public abstract class ApiResponseHandler extends JsonHttpResponseHandler {
	
	/**
	 * Used to start the login page, read string resources and build dialogs; AlertOkListener
	 * finishes this same activity.
	 */
	Activity activity;

    public ApiResponseHandler(Activity activity) {
    	this.activity=activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        
        if(response==null)
        	handleError("空数据");
        else {
        	LogUtil.log("test", response.toString());
        	try {
        		// With a status field, -1 opens login and any other value counts as success
        		// without looking at result.
        		if(response.has("status")){
        			if(response.getInt("status")==-1){
        				Intent intent=new Intent(activity,WebLoginActivity.class);
        				intent.putExtra("url", ApiUrls.loginPageUrl);
        				intent.putExtra("name", "登录");
        				intent.putExtra("isfinish", true);
        				activity.startActivity(intent);
        				// Returning here means the subclass gets neither onSuccess nor handleError
        				// for a forced login.
        				return;
        			}
        			onSuccess(response);
        		}else {
        			// result 1 is success, 2 shows the server message in a dialog, and anything
        			// else passes the message to handleError. A missing result or message throws
        			// JSONException, which lands in the data-error branch below.
        			int result=response.getInt("result");
            		if(result==1)
                		onSuccess(response);
                	else if(result==2){
                		String messageString=response.getString("message");
                		showMessageDialog(messageString);
                	}else {
                		String errMsgString=response.getString("message");
                		handleError(errMsgString);
                	}
				}
        		
			} catch (JSONException e) {
				e.printStackTrace();
		    	handleError("数据错误");
			}
        }
        
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        showError(throwable, activity.getString(R.string.toast_net_failtext));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        
        // A timeout gets its own short text; every other failure uses the generic network-failure
        // string.
        if(throwable instanceof java.net.SocketTimeoutException)
			showError(throwable,"网络不佳");
		else
        	showError(throwable, activity.getString(R.string.toast_net_failtext));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        showError(throwable, activity.getString(R.string.toast_net_failtext));
    }

    protected abstract void onSuccess(JSONObject response);
    
    private void showError(Throwable throwable, String message) {
        if (throwable != null) {
            throwable.printStackTrace();
        }
        handleError(message);
    }

    protected abstract void handleError(String message);
    
    /**
     * The dialog cannot be cancelled, so its OK button is the only way out, and that button also
     * finishes the activity.
     */
    protected void showMessageDialog(String message){
        DialogBuilder builder=new DialogBuilder(activity);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setType("cache");
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new AlertOkListener(this));
        builder.create().show();
    }
}
