/*
 * Refresh operation for layouts that also brings the layout's card templates up to date before the
 * layout itself is updated. processDependencies creates or loads each template listed under the
 * "cardTemplates" link. It refreshes shell templates in parallel on the background executor and
 * blocks on a latch until every template is accounted for. Any failure recorded by a worker is
 * rethrown afterwards, so the base class then skips updating the layout.
 */
package com.quarivik.experiencelifemag.operation.refresh;

import com.quarivik.experiencelifemag.model.CardTemplate;
import com.quarivik.experiencelifemag.model.Layout;
import com.quarivik.experiencelifemag.model.factory.EntityFactory;
import com.quarivik.experiencelifemag.model.vo.CardTemplateDescriptor;
import com.quarivik.experiencelifemag.model.vo.EntityDescriptor;
import com.quarivik.experiencelifemag.model.vo.LayoutDescriptor;
import com.quarivik.experiencelifemag.model.vo.LinkDescriptor;
import com.quarivik.experiencelifemag.operation.OperationState;
import com.quarivik.experiencelifemag.operation.exceptions.OperationException;
import com.quarivik.experiencelifemag.utils.concurrent.BackgroundExecutor;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import javax.inject.Inject;

public class LayoutRefreshOperation extends EntityRefreshOperation
{
    /**
     * Set by worker runnables when a card-template refresh fails, and read only after the latch
     * reaches zero. If several workers fail, the last assignment wins.
     */
    private Exception _exception;
    @Inject EntityFactory _entityFactory;
    @Inject BackgroundExecutor _executor;
    private final Layout _layout;

    public LayoutRefreshOperation(Layout entity)
    {
        super(entity);
        _layout = entity;
    }

    @Override
    protected void processDependencies(EntityDescriptor newDesc) throws Throwable
    {
        LayoutDescriptor desc = (LayoutDescriptor) newDesc;
        LinkDescriptor link = desc.links.get("cardTemplates");
        if (link != null)
        {
            @SuppressWarnings("unchecked")
            List<CardTemplateDescriptor> cardTemplateDescriptors = (List<CardTemplateDescriptor>) link.otherData.get("cardTemplates");
            // The latch starts at the template count, and each template counts down exactly once.
            // For example, with 3 templates of which 2 are shells, one count drops here and two
            // drop in the workers. An empty list yields a zero latch, so await returns at once.
            CountDownLatch latch = new CountDownLatch(cardTemplateDescriptors.size());
            for (CardTemplateDescriptor cardTemplateDescriptor : cardTemplateDescriptors)
            {
                CardTemplate template = _entityFactory.getOrCreateCardTemplate(cardTemplateDescriptor);
                template.persist();

                // Templates that are only shells need a full fetch. Complete templates count down
                // immediately without any work.
                if (template.isShell())
                {
                    _executor.execute(refreshCardTemplate(template, latch));
                }
                else
                {
                    latch.countDown();
                }
            }

            // This blocks the refresh thread until every shell-template worker has finished,
            // whether it succeeded or not.
            latch.await();
            if (_exception != null)
            {
                // Throwing here stops the base class before it updates the layout entity.
                throw _exception;
            }
        }
    }

    /**
     * Builds the worker for one shell template. It starts the template's own refresh operation,
     * waits for it, and records any failure in _exception.
     */
    private Runnable refreshCardTemplate(final CardTemplate template, final CountDownLatch latch)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    EntityRefreshOperation op = template.refresh();
                    op.waitForCompletion();
                    // Any end state other than COMPLETED counts as a failure, even without an
                    // exception.
                    if (!op.getState().equals(OperationState.COMPLETED))
                    {
                        _exception = new Exception("Failed to refresh CardTemplate");
                    }
                }
                catch (InterruptedException e)
                {
                    _exception = new Exception("CardTemplate update was interrupted", e);
                }
                catch (OperationException e)
                {
                    _exception = new Exception("CardTemplate update didn't start correctly", e);
                }
                finally
                {
                    // The countdown sits in finally so that an unexpected runtime exception still
                    // releases the waiting refresh thread.
                    latch.countDown();
                }
            }
        };
    }

    @Override
    public String getThreadDescription()
    {
        return _layout.toString();
    }
}
