/*
 * Converts Veiculo objects for the view by passing PersistentConverter the fixed pair "veiculoBO"
 * and "id". All of the conversion behaviour comes from that superclass.
 */
package com.ats.entregavisao.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.ordemservico.model.pojo.Veiculo;

/**
 * Classe que define o conversor que será utilizado na persistencia relacionada
 * 
 * @param <Pojo>
 *            Parâmetro de tipo de classe.
 */
public class VeiculoConverter<Pojo extends Veiculo> extends PersistentConverter<Pojo> {

	/**
	 * Cria uma instancia do conversor com suas propriedades iniciadas.
	 * @post Conversor instanciado
	 */
	public VeiculoConverter() {
		super("veiculoBO", "id");
	}

}
