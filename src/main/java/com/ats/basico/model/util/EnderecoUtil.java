/*
 * Static helpers for Endereco values: an emptiness test, field-by-field copying, null-safe lookup
 * of the state and UF through the address's city, and regex cleanup of address text.
 */
package com.ats.basico.model.util;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

public class EnderecoUtil {

	/**
	 * The address counts as empty when it is null, or when tipo, logradouro, numero, complemento
	 * and bairro are all empty and the city is null per PersistentUtil. CEP is not checked, so an
	 * address holding only a CEP is empty.
	 */
	public static boolean isEmpty(Endereco ende) {
		if (ende == null || (NullUtil.isEmpty(ende.getTipo()) && NullUtil.isEmpty(ende.getLogradouro())
				&& NullUtil.isEmpty(ende.getNumero()) && NullUtil.isEmpty(ende.getComplemento())
				&& NullUtil.isEmpty(ende.getBairro()) && PersistentUtil.isNull(ende.getCidade()))) {
			return true;
		} else {
			return false;
		}
	}

	public static void copia(Endereco origem, Endereco destino) {
		// A null origem leaves destino untouched, so copia(origem) then returns a new, blank
		// Endereco.
		if (origem == null) {
			return;
		}
		destino.setTipo(origem.getTipo());
		destino.setLogradouro(origem.getLogradouro());
		destino.setNumero(origem.getNumero());
		destino.setComplemento(origem.getComplemento());
		destino.setBairro(origem.getBairro());
		destino.setCidade(origem.getCidade());
		destino.setCep(origem.getCep());
	}

	public static Endereco copia(Endereco origem) {
		Endereco destino = new Endereco();
		copia(origem, destino);
		return destino;
	}

	public static Estado getEstado(Endereco endereco) {
		if (endereco != null && endereco.getCidade() != null) {
			return endereco.getCidade().getEstado();
		}
		return null;
	}
	
	public static String getUF(Endereco endereco) {
		Estado estado = getEstado(endereco);
		return estado == null ? "" : NullUtil.stringNotNull(estado.getUf());
	}
	
	public static String limpaStringEndereco(String texto) {
		// Drops a leading comma with its surrounding whitespace, trims, then collapses runs of
		// whitespace: " , Rua  A " becomes "Rua A".
		return texto == null ? null : texto.replaceAll("^\\s*,\\s*","").trim().replaceAll("\\s\\s+", " ");
	}

	public static String limpaStringLogradouroCompleto(String texto) {
		// A first word that is repeated right after itself, in any case and followed by
		// whitespace, is kept once: "Rua rua Bahia" becomes "Rua Bahia".
		return texto == null ? null : limpaStringEndereco(texto).replaceAll("^(?i)(\\w+)\\s+(\\1)\\s+", "$1 ");
	}
}
