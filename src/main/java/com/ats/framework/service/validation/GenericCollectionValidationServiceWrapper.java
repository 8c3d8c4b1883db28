/*
 * Lets a validation service written for some type validate wrappers of that type (screen rows
 * that wrap an entity). Each call unwraps the object with Wrapper.getTarget and hands it to the
 * wrapped service, set through setTarget; unWrap turns a collection of wrappers into the
 * collection of the objects they hold, in the same order.
 */
package com.ats.framework.service.validation;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.util.ListaMensagens;

import java.util.ArrayList;
import java.util.Collection;

public class GenericCollectionValidationServiceWrapper<Pojo extends Wrapper<T>, T, Service extends CollectionValidationService<T>>
		extends AbstractCollectionValidationService<Pojo> {

	private static final long serialVersionUID = 2858036271620637428L;

	/** Serviço que valida os objetos embrulhados. */
	private Service target;

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		return getTarget().valida(pojo.getTarget(), descricao, msg);
	}

	/**
	 * Desembrulha os objetos da coleção, mantendo a ordem.
	 */
	protected Collection<T> unWrap(Collection<Pojo> itens) {
		Collection<T> colecao = new ArrayList<T>();
		if (itens != null) {
			for (Pojo pojo : itens) {
				colecao.add(pojo.getTarget());
			}
		}
		return colecao;
	}

	public Service getTarget() {
		if (target == null) {
			throw new ConfigurationException("Serviço de validação embrulhado não informado.");
		}
		return target;
	}

	public void setTarget(Service target) {
		this.target = target;
	}

}
