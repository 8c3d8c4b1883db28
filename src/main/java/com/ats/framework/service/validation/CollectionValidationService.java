/*
 * Validation service for the items of a collection (the detail rows of a master-detail screen).
 * Each item is validated on its own through the inherited methods; implementations add the checks
 * that compare an item with the rest of its collection.
 */
package com.ats.framework.service.validation;

public interface CollectionValidationService<Pojo> extends ValidationService<Pojo> {

}
