/*
 * Marks a service that, besides validating, fills the default values of the objects it handles
 * before they are shown or saved.
 */
package com.ats.framework.service.validation;

public interface DefaultValueService<Pojo> {

}
