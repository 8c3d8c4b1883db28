/*
 * Lists every GrupoTelefonia through the inherited buscaTodos and deletes a list of them one at a
 * time through the inherited exclui.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.GrupoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;

import java.util.Collection;
import java.util.List;

/**
 * 
 * <p>
 * <b>Title:</b> GrupoTelefoniaBOImpl.java
 * </p>
 * 
 * <p>
 * <b>Description:</b> Implementação do objeto de negocio GrupoTelefonia.
 * </p>
 * 
 *
 */
public class GrupoTelefoniaBOImpl<Pojo extends GrupoTelefonia> extends
		GenericBO<Pojo, Long> implements GrupoTelefoniaBO<Pojo>
{

	/**
	 * método responsável por retornar a coleção de grupos de telefonias
	 */
	@Override
	public Collection<Pojo> listaGrupoTelefonia()
	{
		return buscaTodos();
	}
       

    /**
	 * {@inheritDoc}
     */
	@Override
    public void excluiListaGrupoTelefonia(List<Pojo> listaGrupoTelefonia)
    {
		// Each element is deleted separately in list order, so an exception from exclui stops the
		// loop and leaves the remaining elements undeleted while the earlier deletions have
		// already been issued.
		for (Pojo pojo : NullUtil.listNotNull(listaGrupoTelefonia))
		{
	        super.exclui(pojo);
        }
    }
}
