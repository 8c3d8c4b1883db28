/*
 * Internal lifecycle states of an electronic invoice, each carrying finalizada, utilizavel,
 * editavel and cancelavel flags. The flags are set from Eh values in the varargs constructor.
 * Constants without arguments, such as EM_PROCESSAMENTO and NAO_CATALOGADO, have every flag false.
 * Static arrays of editable, non-editable and non-cancellable states are built once from these
 * flags.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.google.common.base.Predicate;

import java.util.Set;

public enum StatusInternoNFe { 
	
	/**
	 * Only CRIADA and REJEITADA are editable, and only AUTORIZADA and REJEITADA are cancellable,
	 * so every other state lands in naoCancelaveis.
	 */
	CRIADA(Eh.EDITAVEL), 
	AUTORIZADA(Eh.FINALIZADA, Eh.UTILIZAVEL, Eh.CANCELAVEL), 
	EM_PROCESSAMENTO, 
	PROCESSADA,
	REJEITADA(Eh.FINALIZADA, Eh.EDITAVEL, Eh.CANCELAVEL), 
	CANCELADA(Eh.FINALIZADA), 
	DUPLICADA(Eh.FINALIZADA), 
	DENEGADA(Eh.FINALIZADA), 
	INUTILIZADA(Eh.FINALIZADA),
	NAO_CATALOGADO;
	
	private enum Eh{
		FINALIZADA,
		UTILIZAVEL,
		EDITAVEL,
		CANCELAVEL;
	}

	final boolean finalizada;
	final boolean utilizavel;
	final boolean editavel;
	final boolean cancelavel;
	
	 /**
	  * Enum constants are built before static fields, so values() inside filtraCondicao already
	  * sees every constant with its flags set when these arrays are computed.
	  */
	 private  static final StatusInternoNFe[] 
		 STATUS_EDITAVEIS = filtraCondicao(new Predicate<StatusInternoNFe>() {
			 @Override
			 public boolean apply(StatusInternoNFe stat) {
				 return stat.isEditavel();
			 }
		 }),
		 
		 STATUS_NAO_EDITAVEIS = filtraCondicao(new Predicate<StatusInternoNFe>() {
			 @Override
			 public boolean apply(StatusInternoNFe stat) {
				 return ! stat.isEditavel();
			 }
		 });
	
	 private  static StatusInternoNFe[] 
		 STATUS_NAO_CANCELAVEIS = filtraCondicao(new Predicate<StatusInternoNFe>() {
			 @Override
			 public boolean apply(StatusInternoNFe stat) {
				 return ! stat.isCancelavel();
			 }
		 });
	
	private StatusInternoNFe(boolean isFinalizada, boolean isUtilizavel,  boolean isEditavel, boolean isCancelavel) {
		this.finalizada = isFinalizada;
		this.utilizavel = isUtilizavel;
		this.editavel = isEditavel;
		this.cancelavel = isCancelavel;
	}
	
	private StatusInternoNFe(Eh... permissoes) {
		Set<Eh> perms = CollectionUtil.setOf(permissoes);
		this.finalizada = perms.contains(StatusInternoNFe.Eh.FINALIZADA);
		this.utilizavel = perms.contains(StatusInternoNFe.Eh.UTILIZAVEL);
		this.editavel = perms.contains(StatusInternoNFe.Eh.EDITAVEL);
		this.cancelavel = perms.contains(StatusInternoNFe.Eh.CANCELAVEL);
	}

	public boolean isFinalizada() {
		return finalizada;
	}

	public boolean isUtilizavel() {
		return utilizavel;
	}

	public boolean isEditavel() {
		return editavel;
	}

	public boolean isCancelavel() {
		return cancelavel;
	}
	
	/**
	 * Returns the cached array itself, not a copy, so any change to its elements is seen by every
	 * later caller.
	 */
	public static StatusInternoNFe[] editaveis() {
		return STATUS_EDITAVEIS;
	}
	
	public static StatusInternoNFe[] naoEditaveis() {
		return STATUS_NAO_EDITAVEIS;
	}
	
	public static StatusInternoNFe[] naoCancelaveis() {
		return STATUS_NAO_CANCELAVEIS;
	}
	
	/**
	 * Any non-null status other than CRIADA counts as sent, including EM_PROCESSAMENTO and
	 * NAO_CATALOGADO. Null gives false.
	 */
	public static boolean isEnviada(StatusInternoNFe status) {
		
		if(status != null && status != CRIADA) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Applies the predicate to values() through ArrayUtil.filter. The cast requires the result to
	 * be a real StatusInternoNFe array, otherwise it throws ClassCastException during class
	 * initialisation.
	 */
	private static StatusInternoNFe[] filtraCondicao(Predicate<StatusInternoNFe> condicao) {
		return ArrayUtil.filter(values(), condicao);
	}
}
