/*
 * Maps a seller pojo to a VendedorProtheus entity. It copies identity, the first branch, the code
 * and the name into sized text fields, and it turns the blocked and active flags into Protheus
 * numeric booleans. Supervisor, manager, discount level and SGR integration get fixed values.
 */
package com.ats.protheus.sync.facade.impl;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.protheus.sync.pojo.entity.VendedorProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.BoolNumericoProtheus;
import com.ats.protheus.sync.pojo.enumeration.NivelDescontoProtheus;

public class ProcessaVendedorProtheusFacadeImpl<Entity extends VendedorProtheus, Pojo extends Vendedor>
		extends ProcessaEntityProtheusFacadeImpl<Entity, Pojo> {

	@Override
	public Entity converteProtheus(final Pojo pojo) {
		Entity entity = (Entity) new VendedorProtheus();

		entity.setIdPojo(pojo.getId());
		entity.setVersionPojo(pojo.getVersion());

		// Usa a primeira filial do vendedor
		String filial = ((null == pojo.getFiliais() || pojo.getFiliais().isEmpty()) ? "" : ultimos(pojo.getFiliais().iterator().next().getCodigoFilial(), 2));
		// A null or empty branch collection leaves the branch empty. Otherwise the code takes the
		// first element from the iterator, so with several branches the choice follows the
		// collection's iteration order.
		entity.setFilial(filial);

		String codigo = ultimos(pojo.getCodigo(), 6);
		entity.setCodigo(codigo);

		String nome = limitaTamanho(pojo.getNome(), 40);
		entity.setNome(nome);

		// Every seller gets the same supervisor and manager placeholders.
		String supervisor = "ZZZZZZ";
		entity.setSupervisor(supervisor);

		String gerente = "YYYYYY";
		entity.setGerente(gerente);

		NivelDescontoProtheus nivelDesconto = NivelDescontoProtheus.VENDEDOR;
		entity.setNivelDesconto(nivelDesconto);

		// Set to SIM when getBloqueado is true, and ativo below is mapped from getAtivo the same
		// way.
		BoolNumericoProtheus bloqueado = pojo.getBloqueado() ? BoolNumericoProtheus.SIM : BoolNumericoProtheus.NAO;
		entity.setBloqueado(bloqueado);
		
		BoolAlfaProtheus integraSGR = BoolAlfaProtheus.SIM;
		entity.setIntegraSGR(integraSGR);
		
		BoolNumericoProtheus ativo = pojo.getAtivo() ? BoolNumericoProtheus.SIM : BoolNumericoProtheus.NAO;
		entity.setAtivo(ativo);

		return entity;
	}

}
