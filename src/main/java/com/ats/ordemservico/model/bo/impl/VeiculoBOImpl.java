/*
 * Vehicles: lookups by plate, chassis, RENAVAM and owner, the plate lookup of the loads screen, and
 * whether a vehicle is on a service order or a load (then it is not deleted). A vehicle needs a
 * plate, and no other vehicle may have the same plate, chassis or RENAVAM.
 */
package com.ats.ordemservico.model.bo.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.dao.VeiculoDAO;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.util.Collection;
import java.util.List;

/**
 * BO de veículos.
 *
 * @param <Pojo> Veículo.
 */
public class VeiculoBOImpl<Pojo extends Veiculo> extends GenericBO<Pojo, Long> implements VeiculoBO<Pojo> {

	private static final long serialVersionUID = -737914962102367093L;

	@Override
	public Pojo buscaVeiculoPorPlaca(String placa) {
		// Exact match on the mapped property named by the first argument; the chassis and RENAVAM
		// lookups below use the same DAO call with another property name, so renaming a property
		// means changing these strings.
		return getVeiculoDAO().buscaPorCampoTexto("placa", placa);
	}

	@Override
	public Pojo buscaVeiculoPorChassi(String chassi) {
		return getVeiculoDAO().buscaPorCampoTexto("numChassi", chassi);
	}

	@Override
	public Pojo buscaVeiculoPorRenavam(String renavam) {
		return getVeiculoDAO().buscaPorCampoTexto("renavam", renavam);
	}

	@Override
	public List<Pojo> buscaVeiculoPorPessoa(Pessoa pessoa) {
		return getVeiculoDAO().listaPorPessoa(pessoa);
	}

	@Override
	public Collection<Pojo> listaVeiculosPorPlacaChassiRenavam(Veiculo exemplo) {
		// valida passes the vehicle being saved here, so one query returns every stored vehicle
		// that might share its plate, chassis or RENAVAM.
		return getVeiculoDAO().listaPorPlacaChassiRenavam(exemplo.getPlaca(), exemplo.getNumChassi(), exemplo.getRenavam());
	}

	@Override
	public List<Pojo> buscaVeiculoLookup(String valor) {
		return getVeiculoDAO().listaPorPlacaIniciada(valor);
	}

	@Override
	public boolean veiculoUtilizado(Pojo veiculo) {
		return getVeiculoDAO().utilizado(veiculo);
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Only a null flag is replaced, so a vehicle saved as inactive stays inactive; a null pojo
		// is still handed on to the base class.
		if (pojo != null && pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
		return super.preencheDefaults(pojo);
	}

	@Override
	public boolean valida(Pojo veiculo) {
		// The plate is validated on its own, before the duplicate search below reads the vehicle's
		// fields and builds messages with its plate.
		new ValidationDSL().validaCampoNaoVazio("Placa", veiculo == null ? null : veiculo.getPlaca()).valida();
		ValidationDSL validation = new ValidationDSL();
		for (Pojo outro : NullUtil.collectionNotNull(listaVeiculosPorPlacaChassiRenavam(veiculo))) {
			// Skips the vehicle itself. Editing vehicle 5 with its plate unchanged finds vehicle
			// 5, which is not a duplicate. A new vehicle has no id, so equals(null) is false and
			// every match counts.
			if (outro.getId().equals(veiculo.getId())) {
				continue;
			}
			// Each vehicle found is tested on all three fields, so one match can add up to three
			// messages; they are collected on one ValidationDSL and checked once after the loop.
			validation.falso("Já existe um veículo cadastrado com a placa " + veiculo.getPlaca() + ".", iguais(outro.getPlaca(), veiculo.getPlaca()))
					.falso("Já existe um veículo cadastrado com o chassi " + veiculo.getNumChassi() + ".", iguais(outro.getNumChassi(), veiculo.getNumChassi()))
					.falso("Já existe um veículo cadastrado com o renavam " + veiculo.getRenavam() + ".", iguais(outro.getRenavam(), veiculo.getRenavam()));
		}
		validation.valida();
		return super.valida(veiculo);
	}

	private static boolean iguais(String valor, String outro) {
		// Null or empty values never match, so two vehicles without a chassis are not duplicates.
		// Case and surrounding spaces are ignored: " abc1234" equals "ABC1234".
		return !NullUtil.isEmpty(valor) && !NullUtil.isEmpty(outro) && valor.trim().equalsIgnoreCase(outro.trim());
	}

	@Override
	protected void preparaExclusao(Pojo veiculo) {
		// The in-use check runs before the base deletion preparation.
		new ValidationDSL().falso("O veículo " + veiculo.getPlaca() + " está sendo utilizado e não pode ser excluído.",
				veiculoUtilizado(veiculo)).valida();
		super.preparaExclusao(veiculo);
	}

	@SuppressWarnings("unchecked")
	protected VeiculoDAO<Pojo> getVeiculoDAO() {
		// The injected DAO must implement VeiculoDAO, or every lookup in this class fails with a
		// ClassCastException.
		return (VeiculoDAO<Pojo>) getDao();
	}

}
