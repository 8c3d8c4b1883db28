/*
 * Business object for customer segments.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.bo.BO;

public interface SegmentoBO<Pojo extends Segmento> extends BO<Pojo> {

}
