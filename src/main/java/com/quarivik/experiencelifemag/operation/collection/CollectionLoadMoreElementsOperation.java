/*
 * Loads one further page of a collection's elements. It requests the collection's next-elements
 * href, checks the reply, stores the parsed links after the elements already stored and records
 * the page's own next href, so paging goes on by running it again.
 */
package com.quarivik.experiencelifemag.operation.collection;

import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.VersionedEntityMimeTypes;
import com.quarivik.experiencelifemag.operation.exceptions.DistributionException;
import com.quarivik.experiencelifemag.operation.helpers.CollectionDependencyHelper;
import com.quarivik.experiencelifemag.utils.HttpUtils;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.json.JSONObject;

import javax.inject.Inject;

/**
 * Fetches the next page of a collection's elements from the delivery service and stores it after
 * the elements loaded so far. With no next page it does nothing.
 */
public class CollectionLoadMoreElementsOperation extends Operation<OperationProgress>
{
	@Inject HttpUtils _httpUtils;
	@Inject SettingsService _settingsService;
	@Inject CollectionDependencyHelper _helper;

	private final Collection<?> _collection;

	public CollectionLoadMoreElementsOperation(Collection<?> collection)
	{
		super(false);
		_collection = collection;
	}

	@Override
	protected void doWork() throws Throwable
	{
		String href = _collection.getNextElementsHref();
		// A null href means the last page is already loaded; returning leaves the collection
		// unchanged and the operation ends normally.
		if (href == null)
		{
			return;
		}
		// Search and view collections use different element types, and the same type is both
		// requested here and demanded of the response below.
		String mimeType = _collection.isSearch() ? VersionedEntityMimeTypes.SEARCH_ELEMENTS : VersionedEntityMimeTypes.VIEW_ELEMENTS;
		Request request = _httpUtils.addMimeType(
				_httpUtils.createRequestBuilder().url(_settingsService.createDeliveryUrl(href)).build(), mimeType);
		Response response = _httpUtils.getHttpClient().newCall(request).execute();
		ResponseBody body = response.body();
		try
		{
			// A non-2xx status and a wrong content type both fail as BAD_RESPONSE, carrying the
			// request URL and status code.
			if (!response.isSuccessful() || !_httpUtils.isContentTypeValid(response, mimeType))
			{
				throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, "Invalid elements response: " + response,
						null, request.url(), response.code());
			}
			CollectionDescriptor.Elements page = new CollectionDescriptor.Elements(new JSONObject(body.string()));
			_helper.appendElements(_collection, page);
			// This runs only after the elements are stored: if appending throws, the old next href
			// stays, so a retry fetches the same page again.
			_collection.elementsPageLoaded(page.nextHref);
		}
		finally
		{
			// Closes the body on success and on every throw above.
			body.close();
		}
	}

	@Override
	public String getThreadDescription()
	{
		return _collection.getId();
	}
}
