/*
 * Converts a catalog Item into the ItemMobile sent to devices, flattening related records to ids
 * and nested mobile objects. parseMobile first drops nulls and items that are neither Acabado nor
 * Servico. It then copies the fields shared by all items, followed by old references, unit and
 * prices. Last, it branches on the concrete type: products also get manufacturer, flags, measures,
 * photos, locations, input and output units and grades, while services get only a type. A
 * ValidationException thrown along the way aborts the conversion of that item.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.FotoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.enumeration.TipoItemMobile;
import com.ats.mobile.model.sync.entity.item.GradeMobile;
import com.ats.mobile.model.sync.entity.item.ImagemItemMobile;
import com.ats.mobile.model.sync.entity.item.ItemMobile;
import com.ats.mobile.model.sync.entity.item.LocalizacaoItemMobile;
import com.ats.mobile.model.sync.entity.item.ReferenciaAntigaMobile;
import com.ats.mobile.model.sync.entity.item.TabelaPrecoItemMobile;
import com.ats.mobile.model.sync.entity.item.UnidadeItemMobile;

import java.util.ArrayList;
import java.util.HashSet;

public class ItemMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Item, ItemMobile> {

    @Override
    protected ItemMobile parseMobile(Item pojo) {

        // Items outside Acabado and Servico are skipped by returning null instead of throwing,
        // unlike the type check at the end of the method.
        if (pojo == null || !((pojo instanceof Acabado) || (pojo instanceof Servico))) {
            return null;
        }

        ItemMobile mobile = new ItemMobile();

        mobile.setId(pojo.getId());

        mobile.setVersion(pojo.getVersion());
        mobile.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo()));
        mobile.setBloqueado(NullUtil.booleanNotNull(pojo.getBloqueado()));
        mobile.setCodigo(pojo.getCodigo());
        mobile.setReferencia(pojo.getReferencia());
        mobile.setDescricao(pojo.getDescricao());
        mobile.setDescricaoEstendida(pojo.getDescricaoExtendida());
        mobile.setReferenciaFabricante(pojo.getReferenciaFabricante());
        mobile.setGarantia(pojo.getGarantia() == null || !pojo.getGarantia().trim().matches("\\d+") ? null : Integer.valueOf(pojo.getGarantia().trim()));
        mobile.setGrupo(PersistentUtil.nullOrId(pojo.getGrupo()));
        mobile.setSubgrupo(PersistentUtil.nullOrId(pojo.getSubGrupo()));
        mobile.setAlerta(pojo.getAlerta());
        mobile.setComissaoPerc(pojo.getComissaoPercentual());

        // Only the supplier's name is sent, not its id; with no main supplier the fornecedor field
        // is left unset.
        if (pojo.getFornecedorPrincipal() != null) {
            mobile.setFornecedor(pojo.getFornecedorPrincipal().getNome());
        }

        // REFERENCIAS ANTIGAS

        mobile.setReferenciasAntigas(new ArrayList<>());
        // The old-references list is always created, even when empty, unlike prices and the
        // product lists, which stay unset when the source is empty. Each entry keeps only the
        // reference text and its id.
        for (ReferenciaAntiga referenciaAntiga : NullUtil.setNotNull(pojo.getReferenciasAntigas())) {
            ReferenciaAntigaMobile refAntigaMobile = new ReferenciaAntigaMobile();

            refAntigaMobile.setReferencia(referenciaAntiga.getReferencia());
            refAntigaMobile.setId(referenciaAntiga.getId());

            mobile.getReferenciasAntigas().add(refAntigaMobile);
        }

        // UNIDADE

        if (pojo.getUnidade() != null) {
            // The item's own unit record keeps its id, while the unit it points to is reduced to
            // nullOrId.
            UnidadeItemMobile unid = new UnidadeItemMobile();
            unid.setId(pojo.getUnidade().getId());
            unid.setUnidade(PersistentUtil.nullOrId(pojo.getUnidade().getUnidade()));

            mobile.setUnidade(unid);
        }

        // PRECOS

        if (!NullUtil.isEmpty(pojo.getPrecos())) {
            // Prices are copied only when the collection is non-empty, so an item with no prices
            // leaves precos unset. Each price keeps its id, markup, value and price table, the
            // table reduced through nullOrId.
            mobile.setPrecos(new ArrayList<>());
            TabelaPrecoItemMobile precoMobile;
            for (TabelaPrecoItem preco : pojo.getPrecos()) {
                precoMobile = new TabelaPrecoItemMobile();

                precoMobile.setId(preco.getId());
                precoMobile.setMarkup(preco.getMarkup());
                precoMobile.setPreco(preco.getPreco());
                precoMobile.setTabelaPreco(PersistentUtil.nullOrId(preco.getTabelaPreco()));

                mobile.getPrecos().add(precoMobile);
            }
        }

        // PRODUTO

        if (pojo instanceof Produto) {
            // Products are typed PRODUTO and carry the manufacturer id, the grade and serial
            // flags, weight and volume.
            Produto produto = (Produto) pojo;
            mobile.setTipo(TipoItemMobile.PRODUTO);
            mobile.setFabricante(PersistentUtil.nullOrId(produto.getFabricante()));
            mobile.setUsaGrade(NullUtil.booleanNotNull(produto.getUsaGrade()));
            mobile.setUsaSerie(NullUtil.booleanNotNull(produto.getUsaSerial()));
            mobile.setPeso(produto.getPeso());
            mobile.setVolume(produto.getVolume());

            // FOTOS
            if (!NullUtil.isEmpty(produto.getFotos())) {
                // Photos go into a HashSet and carry only their ids; the image content is not
                // copied into this object.
                mobile.setFotos(new HashSet<>());
                ImagemItemMobile img;
                for (FotoProduto foto : NullUtil.setNotNull(produto.getFotos())) {
                    img = new ImagemItemMobile();
                    img.setId(foto.getId());
                    mobile.getFotos().add(img);
                }
            }

            if (!NullUtil.isEmpty(produto.getLocalizacoes())) {
                mobile.setLocalizacoes(new ArrayList<>());
                LocalizacaoItemMobile locMobile;
                for (LocalizacaoProduto loc : NullUtil.listNotNull(produto.getLocalizacoes())) {
                    // Locations without a localizacaoFilial are skipped, so the mobile list can be
                    // shorter than the source, or even empty but non-null.
                    if (loc.getLocalizacaoFilial() != null) {
                        locMobile = new LocalizacaoItemMobile();
                        locMobile.setId(loc.getId());
                        locMobile.setLocalizacao(PersistentUtil.nullOrId(loc.getLocalizacaoFilial().getLocalizacao()));
                        mobile.getLocalizacoes().add(locMobile);
                    }
                }
            }

            // Output and input units are mapped like the main unit: each keeps its own id plus
            // nullOrId of the unit it references.
            if (!NullUtil.isEmpty(produto.getUnidadesSaida())) {
                mobile.setUnidadesSaida(new ArrayList<>());
                UnidadeItemMobile unid;
                for (UnidadeItem unidItem : produto.getUnidadesSaida()) {
                    unid = new UnidadeItemMobile();
                    unid.setId(unidItem.getId());
                    unid.setUnidade(PersistentUtil.nullOrId(unidItem.getUnidade()));

                    mobile.getUnidadesSaida().add(unid);
                }
            }

            if (!NullUtil.isEmpty(produto.getUnidadesEntrada())) {
                mobile.setUnidadesEntrada(new ArrayList<>());
                UnidadeItemMobile unid;
                for (UnidadeItem unidItem : produto.getUnidadesEntrada()) {
                    unid = new UnidadeItemMobile();
                    unid.setId(unidItem.getId());
                    unid.setUnidade(PersistentUtil.nullOrId(unidItem.getUnidade()));

                    mobile.getUnidadesEntrada().add(unid);
                }
            }

            if (!NullUtil.isEmpty(produto.getRelacionamentosGrade())) {
                mobile.setGrades(new ArrayList<>());
                GradeMobile grade;
                for (RelacionamentoGrade rel : produto.getRelacionamentosGrade()) {
                    grade = new GradeMobile();
                    
                    // Each grade keeps its id, description, reference and its own price, separate
                    // from the item's price tables.
                    grade.setId(rel.getId());
                    grade.setDescricao(rel.getDescricao());
                    grade.setReferencia(rel.getReferencia());
                    grade.setPreco(rel.getPreco());

                    mobile.getGrades().add(grade);
                }
            } else {
                // A product with no grade relationships fails the whole conversion with
                // ValidationException instead of being sent without grades.
                throw new ValidationException("Produtos devem ter ao menos uma grade.");
            }

        } else if (pojo instanceof Servico) {
            // Services carry only their type; none of the product-only fields are filled.
            mobile.setTipo(TipoItemMobile.SERVICO);
        } else {
            // Reached by an item that passed the first filter as Acabado but is neither a Produto
            // nor a Servico.
            throw new ValidationException("Tipo de item desconhecido.");
        }

        return mobile;

    }

}
