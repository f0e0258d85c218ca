package com.pelderio.android.occasions.lib.request.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.valbetro.android.lib.util.PPLog;
import com.valbetro.android.lib.util.PPUtils;
import com.pelderio.android.occasions.lib.data.WSHelper;

import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This is generic request manager to process http request
 * 
 * 
 */
public abstract class RequestManager<ResponseType> {

	/**
	 * 
	 * Listener interface of the query
	 * 
	 * 
	 * @param <ResponseType>
	 */
	public interface OnQueryProcessListener<ResponseType> {

		/**
		 * Called when query processing finished and has no error.
		 * 
		 * @param _objectResponse
		 *            The object with all data response, can be null if no object
		 *            are relevant.
		 */
		void onProcessSuccess(ResponseType _objectResponse);

		/**
		 * Called when query processing finished and has an error.
		 * 
		 * @param _iErrorCode
		 *            The status code of this error
		 * @param _strLabel
		 *            The label of the error
		 */
		void onProcessFailed(int _iErrorCode, String _strLabel);
	}

	/**
	 * Status code of the last http call. Can be the responding code given by
	 * the web service if success.
	 */
	public int m_iStatusCode = -1;

	/**
	 * Error status message of the request. Can be given by the web service or
	 * composed in this manager when an exception occurred.
	 */
	public String m_strStatusLabel;

	protected Context m_context;

	/**
	 * The running task thread if a query is occurring and waiting.
	 */
	QueryAsyncTask m_runningQueryTask;

	/**
	 * Test if query response is ok.
	 * 
	 * @return True if request is processed correctly.
	 * @throws JSONException
	 */
	protected boolean isRequestOk() throws JSONException {
		// This depends on parseStatus having run. Before that, m_iStatusCode is -1.
		return m_iStatusCode == WSHelper.CODE_SUCCESS;
	}

	/**
	 * Parse the response and get the status.
	 * 
	 * @param _response
	 * @throws JSONException
	 */
	protected void parseStatus(String _response) throws JSONException {
		JSONObject jsonRoot = new JSONObject(_response);
		// A missing status_code is read as 0 and a missing status_message as an empty string.
		m_iStatusCode = jsonRoot.optInt("status_code", 0);
		m_strStatusLabel = jsonRoot.optString("status_message");
	}

	/**
	 * Constructor of the manager
	 * 
	 * @param _context
	 */
	public RequestManager(Context _context) {
		m_context = _context;
	}

	/**
	 * Do request and parse data.
	 * <p>
	 * Use this method in Activity context for exemple, you need to specify the listener to get the end of request.
	 * 
	 * @param _listener
	 */
	public void doRequestAndParse(OnQueryProcessListener<ResponseType> _listener) {
		// Each call builds a new task because an AsyncTask can run only once. m_runningQueryTask
		// keeps only the latest one, so cancelTask stops only that task.
		m_runningQueryTask = new QueryAsyncTask(_listener, getListPostData());
		m_runningQueryTask.execute();
	}
	
	/**
	 * Do request and parse data.
	 * <p>
	 * This method doesn't call a listener.
	 * 
	 */
	public void doRequestAndParse() {
		m_runningQueryTask = new QueryAsyncTask(null, getListPostData());
		m_runningQueryTask.execute();
	}

	/**
	 * Do Parse in this request class using the dao.
	 * 
	 * @param _response
	 * @return Return the object result if needed.
	 * @throws Exception
	 */
	public ResponseType doDirectParse(String _response) throws Exception {
		// parseStatus is skipped here, so the body is parsed whatever status it carries.
		return parseProcedure(_response);
	}

	/**
	 * Do Parse in this request class using the dao and status.
	 * <p>Take care, this method does not go inside a thread !
	 * <p>Do not user tis method for UI Application, use it outside UI Thread only.
	 * 
	 * @param _response
	 * @param _listener
	 * @throws Exception
	 */
	public void doDirectParse(String _response, OnQueryProcessListener<ResponseType> _listener) throws Exception {
		// This runs on the caller's thread. The listener is called synchronously, and
		// parseProcedure runs only when the status is the success code.
		parseStatus(_response);
		if (_listener != null) {
			if (isRequestOk()) {
				_listener.onProcessSuccess(parseProcedure(_response));
			} else {
				_listener.onProcessFailed(m_iStatusCode, m_strStatusLabel);
			}
		}
	}

	/**
	 * Only request http without parsing response.
	 * <p>Take care, this method does not go inside a thread !
	 * <p>Do not user tis method for UI Application, use it outside UI Thread only.
	 * @param _context
	 * @return the response in a String.
	 * @throws Exception
	 */
	public String doDirectRequest(Context _context) throws Exception {
		m_context = _context;
		return getListPostData() != null ? PPUtils.getHttpResponseAsString(getUrl(), m_context, true, getListPostData(), "utf-8") : PPUtils.getHttpResponseAsString(getUrl(), m_context, "utf-8");
	}

	/**
	 * Call the stop on the task
	 */
	public void cancelTask() {
		if (m_runningQueryTask != null) {
			// A cancelled AsyncTask calls onCancelled instead of onPostExecute, so the listener is
			// never told about this request.
			m_runningQueryTask.cancel(true);
		}
	}

	/**
	 * Get request url
	 * 
	 * @return the url of the request.
	 */
	public abstract String getUrl();

	/**
	 * Get data to be posted to server.
	 * 
	 * @return The list of post data, <code>null</code> if no data.
	 */
	public abstract List<NameValuePair> getListPostData();

	/**
	 * Get the message when request fail after in exception, but status code
	 * have not be returned by the server.
	 * 
	 * @return the string message in the case of unhandled exceptions.
	 */
	protected abstract String getMessageOnQueryFailed();

	/**
	 * To override and to implement parsing with the local dao. This must return without error if parse does not failed.
	 * 
	 * @param _response
	 */
	protected abstract ResponseType parseProcedure(String _response);

	/**
	 * Asynchronous http response task.
	 * 
	 */
	private class QueryAsyncTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * object response of the request.
		 */
		ResponseType m_objectResponse = null;

		/**
		 * List with all post values.
		 */
		List<NameValuePair> m_listPost = null;
		private OnQueryProcessListener<ResponseType> m_onQueryListener;

		public QueryAsyncTask(OnQueryProcessListener<ResponseType> _listener, List<NameValuePair> _listPost) {
			m_onQueryListener = _listener;
			m_listPost = _listPost;
		}

		@Override
		protected void onCancelled(Boolean result) {
			PPLog.w("TASK CANCELED");
		}

		@Override
		protected Boolean doInBackground(Void[] _params) {
			try {
				String queryResponse;

				try {
					// Make the connection
					if (m_listPost != null) {
						queryResponse = PPUtils.getHttpResponseAsString(getUrl(), m_context, true,
								m_listPost, "utf-8");
					} else {
						queryResponse = PPUtils.getHttpResponseAsString(getUrl(), m_context, "utf-8");
					}
				} catch (Exception _e) {
					// Every connection error is rewrapped as HttpException so it takes the
					// network-failure path below, kept apart from JSON errors.
					_e.printStackTrace();
					// Build a custom exception of connection failed
					throw new HttpException(_e.getMessage());
				}

				// Parse status
				parseStatus(queryResponse);

				// When the status is not success, m_strStatusLabel already holds the server's
				// status_message for the failure callback.
				if (isRequestOk()) {
					// Continue response processing
					m_objectResponse = parseProcedure(queryResponse);
					return true;
				} else {
					// error, We'll send the error label to the post execute
					return false;
				}

			} catch (HttpException e) {
				e.printStackTrace();
				// Get message for failure.
				m_strStatusLabel = getMessageOnQueryFailed();
				return false;
			} catch (JSONException e) {
				// An unreadable status leaves the code and label from before this call.
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean _bSuccess) {
			// This runs on the UI thread. The listener is called on success even when the parsed
			// response is null or false.
			if (m_onQueryListener != null) {
				if (_bSuccess) {
					m_onQueryListener.onProcessSuccess(m_objectResponse);
				} else {
					m_onQueryListener.onProcessFailed(m_iStatusCode, m_strStatusLabel);
				}
			}
		}
	}
}
