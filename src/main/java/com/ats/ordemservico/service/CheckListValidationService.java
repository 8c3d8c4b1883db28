/*
 * Checks a situation chosen for the grid of a checklist item or an inspection sheet.
 */
package com.ats.ordemservico.service;

import com.ats.framework.service.validation.ValidationService;
import com.ats.ordemservico.model.pojo.StatusCheckList;

public interface CheckListValidationService <Pojo extends StatusCheckList> extends ValidationService<Pojo> {



}
