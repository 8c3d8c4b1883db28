/*
 * Data access of the vehicles: lookups by plate, chassis, RENAVAM and owner, the lookup field by
 * plate, and whether a vehicle is on a service order or was released for a load.
 */
package com.ats.ordemservico.model.dao;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.dao.DAO;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.List;

public interface VeiculoDAO<Pojo extends Veiculo> extends DAO<Pojo, Long> {

	Pojo buscaPorCampoTexto(String campo, String valor);

	List<Pojo> listaPorPessoa(Pessoa pessoa);

	List<Pojo> listaPorPlacaChassiRenavam(String placa, String chassi, String renavam);

	List<Pojo> listaPorPlacaIniciada(String placa);

	boolean utilizado(Pojo veiculo);

}
