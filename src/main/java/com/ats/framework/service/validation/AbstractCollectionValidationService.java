/*
 * Base of the validation services for the items of a collection; the per-item rules come from
 * the subclass, as in AbstractValidationService.
 */
package com.ats.framework.service.validation;

public abstract class AbstractCollectionValidationService<Pojo> extends AbstractValidationService<Pojo>
		implements CollectionValidationService<Pojo> {

	private static final long serialVersionUID = -2194726108409181561L;

}
