/*
 * Popup that changes one field (CFOP, CST or CSOSN) in every item of a note at once. The screen
 * chooses the field, the user types the new value, and on confirmation the value is written to
 * every item and the callback given by the note screen runs (to validate and total the items).
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.Collection;

public class TrocaCampoItensPopupHelper extends AbstractPopupHelper {

	private static final long serialVersionUID = 4481092370655873142L;

	/**
	 * Fields of the item that can be changed for all items, each knowing how to write its value.
	 */
	public enum CampoASerTrocado {
		CFOP {
			@Override
			void aplica(ItemNota item, Object valor) {
				item.setCfop((CFOP) valor);
			}
		},
		CST {
			@Override
			void aplica(ItemNota item, Object valor) {
				item.setCst((CST) valor);
			}
		},
		CSOSN {
			@Override
			void aplica(ItemNota item, Object valor) {
				item.setCsosn((CSOSN) valor);
			}
		};

		abstract void aplica(ItemNota item, Object valor);
	}

	private final CampoASerTrocado campo;
	private final Collection<ItemNota> itens;
	private final Runnable aposTroca;

	private Object valor;

	private transient MessageService messageService;

	public TrocaCampoItensPopupHelper(CampoASerTrocado campo, Collection<ItemNota> itens, Runnable aposTroca) {
		this.campo = campo;
		this.itens = itens;
		this.aposTroca = aposTroca;
	}

	@Override
	public String exibir() {
		valor = null;
		return super.exibir();
	}

	/**
	 * Writes the value typed to every item and runs the callback; without a value nothing changes
	 * and the popup stays open with the message.
	 */
	public String confirmar() {
		try {
			new ValidationDSL().naoNulo("Novo valor", valor).valida();
			for (ItemNota item : NullUtil.collectionNotNull(itens)) {
				campo.aplica(item, valor);
			}
			if (aposTroca != null) {
				aposTroca.run();
			}
			return ocultar();
		} catch (ValidationException e) {
			getMessageService().exception(e);
			return null;
		}
	}

	public String cancelar() {
		return ocultar();
	}

	public CampoASerTrocado getCampo() {
		return campo;
	}

	public Object getValor() {
		return valor;
	}

	public void setValor(Object valor) {
		this.valor = valor;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
}
