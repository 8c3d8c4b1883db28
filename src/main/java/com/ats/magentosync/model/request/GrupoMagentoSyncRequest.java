/*
 * Declares a subtype of AbstractEntityMagentoWebService that adds no state or behavior beyond its
 * serialVersionUID.
 */
package com.ats.magentosync.model.request;

import com.ats.magentosync.model.entity.AbstractEntityMagentoWebService;

public class GrupoMagentoSyncRequest extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -7083689124255107799L;

}
