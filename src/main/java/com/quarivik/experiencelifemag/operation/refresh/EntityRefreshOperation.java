/*
 * Background operation that refetches one entity from the delivery service and applies the result.
 * doWork picks the URL, sends a synchronous request with a versioned mime type, and rejects
 * unsuccessful or wrongly typed responses after logging a client event. It then parses the body
 * into a descriptor. The processDependencies hook lets subclasses act on that descriptor first.
 * After that, the entity is either updated in place or a newer entity is created and linked as
 * latest. The response body is closed on every path after the request returns.
 */
package com.quarivik.experiencelifemag.operation.refresh;

import com.quarivik.experiencelifemag.MainApplication;
import com.quarivik.experiencelifemag.ViewerExceptionCode;
import com.quarivik.experiencelifemag.configuration.SettingsService;
import com.quarivik.experiencelifemag.debug.log.DpsLog;
import com.quarivik.experiencelifemag.debug.log.DpsLogCategory;
import com.quarivik.experiencelifemag.logging.LoggingService;
import com.quarivik.experiencelifemag.model.Collection;
import com.quarivik.experiencelifemag.model.Entity;
import com.quarivik.experiencelifemag.model.Publication;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.joins.UnversionedReference;
import com.quarivik.experiencelifemag.model.vo.CollectionDescriptor;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.operation.Operation;
import com.quarivik.experiencelifemag.operation.OperationProgress;
import com.quarivik.experiencelifemag.operation.VersionedEntityMimeTypes;
import com.quarivik.experiencelifemag.operation.exceptions.DistributionException;
import com.quarivik.experiencelifemag.utils.HttpUtils;
import com.quarivik.experiencelifemag.utils.PerformanceLogger;
import com.newrelic.agent.android.instrumentation.okhttp2.OkHttp2Instrumentation;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import javax.inject.Inject;

public class EntityRefreshOperation extends Operation<OperationProgress>
{
    @Inject LoggingService _loggingService;
    @Inject EntityFactory _entityFactory;
    @Inject HttpUtils _httpUtils;
    @Inject SettingsService _settingsService;
    @Inject VersionedEntityMimeTypes _versionedMimeTypes;
    /**
     * The entity being refreshed; it supplies the URLs, the parser and the update target.
     */
    private final Entity<?> _entity;

    public EntityRefreshOperation(Entity<?> entity)
    {
        super(true);
        _entity = entity;
    }

    @Override
    protected void doWork() throws Throwable
    {
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Started: %s", DpsLog.getName(_entity));
        // Start and end timestamps are matched by category and label, so the strings built here
        // must equal those built after the response. For example, a publication with entity id E
        // and id 7 uses "Publication Request" + ENTITY_ID + "E" + "7" both times.
        if(MainApplication.isPerformance())
        {
            if(_entity instanceof Publication)
            {
                PerformanceLogger.startTimeStamp("PUBLICATION", "Publication Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            }
            else
            {
                PerformanceLogger.startTimeStamp("ENTITY_REQUEST", "Entity Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            }
        }
        String href = _entity.getSelfHref();
        String latestHref = _entity.getLatestVersionHref();
        // A collection that has a latest-version href is fetched from that href instead. Every
        // other entity, and a collection without one, uses its self href.
        if (_entity instanceof Collection && latestHref != null)
        {
            href = latestHref;
        }

        // The same mime type is used to tag the request and later to check the response content
        // type, so both checks follow one value.
        String mimeType = _versionedMimeTypes.getMimeType(_entity);
        Request request = _httpUtils.addMimeType(
                _httpUtils.createRequestBuilder()
                        .url(_settingsService.createDeliveryUrl(href))
                        .build(),
                mimeType);

        Call call = OkHttp2Instrumentation.newCall(_httpUtils.getHttpClient(), request);
        // The call runs synchronously on this operation's thread. If it throws, the exception
        // propagates before the try block, and there is no body to close yet.
        Response response = call.execute();
        ResponseBody body = response.body();
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Response: %s", DpsLog.getName(_entity));
        if(MainApplication.isPerformance())
        {
            if(_entity instanceof Publication)
            {
                PerformanceLogger.endTimeStamp("PUBLICATION", "Publication Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            }
            else
            {
                PerformanceLogger.endTimeStamp("ENTITY_REQUEST", "Entity Request" + PerformanceLogger.ENTITY_ID + _entity.getEntityId() + _entity.getId());
            }
        }
        try
        {
            // A non-2xx status and a content type that does not match the requested mime type are
            // treated the same way. Each is reported as an UpdateError event carrying the HTTP
            // status code, then thrown.
            if(!response.isSuccessful() || !_httpUtils.isContentTypeValid(response, mimeType))
            {
                String errorMessage = "Invalid EDS response: " + response.toString();

                LoggingService.ClientEventPayload clientEventPayload = new LoggingService.ClientEventPayload();
                clientEventPayload.httpStatusCode = Integer.toString(response.code());
                clientEventPayload.message = errorMessage;

                _loggingService.createLogBuilder().
                        setEntityId(_entity.getId()).
                        setClientEvent(LoggingService.ClientEvent.UpdateError).
                        setClientEventErrorType(LoggingService.ClientEventErrorType.unexpectedResponse).
                        setPayload(clientEventPayload).
                        send();

                // Throwing here still runs the finally block, so the body is closed before the
                // DistributionException reaches the caller.
                throw new DistributionException(ViewerExceptionCode.BAD_RESPONSE, errorMessage, null,
                        request.url(), response.code());
            }

            EntityDescriptor desc = _entity.jsonToDescriptor(
                    body.byteStream());
            DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Done Parsing: %s", DpsLog.getName(_entity));
            if (desc != null)
            {
                // Dependencies are processed before the entity changes. If the hook throws, for
                // example when a search has no results, the entity is neither updated nor
                // persisted.
                processDependencies(desc);

                // When the descriptor describes this same entity, it is merged and persisted in
                // place.
                if (_entity.isSame(desc))
                {
                    _entity.updateWith(_key, this, desc, false);
                    _entity.persist();
                }
                else if ((desc instanceof CollectionDescriptor && !_entityFactory.hasFilteredCollection((CollectionDescriptor) desc))
                        || !_entityFactory.hasEntity(desc))
                {

                    Entity entity = _entityFactory.getOrCreateEntity(desc);
                    entity.persist();
                    UnversionedReference<Entity> reference;
                    // The reference lookup is keyed by this entity's entity id and runs under the
                    // shared database lock.
                    synchronized (UnversionedReference.DATABASE_LOCK)
                    {
                        //noinspection unchecked
                        reference = UnversionedReference.getDao().queryForId(_entity.getEntityId());
                    }

                    // If no unversioned reference exists, the new entity stays persisted but is
                    // not linked as the latest version.
                    if (reference != null)
                    {
                        reference.setLatest(entity);
                    }
                }
            }
            
        }
        finally
        {
            // Closing in finally releases the connection on both success and failure. A close
            // failure is swallowed so it cannot replace an exception already in flight.
            if (body != null)
            {
                try
                {
                    body.close();
                }
                catch (IOException e)
                {}
            }

        }
        DpsLog.i(DpsLogCategory.PERFORMANCE, "Refresh Done: %s", DpsLog.getName(_entity));
    }

    /**
     * Hook run with every non-null parsed descriptor before the entity is updated. The base
     * version does nothing; subclasses override it to validate or prepare related data.
     */
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable
    {
    }
    
    @Override
    public String getThreadDescription()
    {
        // Used as the thread description, so it shows the refreshed entity.
        return _entity.toString();
    }
}
