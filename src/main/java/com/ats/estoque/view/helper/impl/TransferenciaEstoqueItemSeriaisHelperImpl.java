/*
 * Converts a transfer item's SerialTransferencia rows to and from the string form used by the
 * serial selection helper, going through Serial objects and ClassUtil serialization.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.view.helper.SelecaoSeriaisHelper;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

public class TransferenciaEstoqueItemSeriaisHelperImpl
        implements SelecaoSeriaisHelper<TransferenciaEstoqueItem>
{
    /**
     * An empty string leaves the item with an empty list, not null. Otherwise each deserialized
     * Serial becomes a SerialTransferencia carrying only its serial text and a link back to the
     * item, and this replaces the item's previous collection.
     */
    @Override
    public void atualizaSeriais(TransferenciaEstoqueItem item, String s)
    {
        if (NullUtil.isEmpty(s))
        {
            item.setSeriaisTransferencia(new ArrayList<SerialTransferencia>());
            return;
        }

        Collection<Serial> seriais = (Collection<Serial>)ClassUtil.stringParaObjeto(s);
        Collection<SerialTransferencia> seriaisTransf = new ArrayList<SerialTransferencia>();

        for (Serial ser : seriais)
        {
            SerialTransferencia sert = new SerialTransferencia();
            sert.setSerial(ser.getSerial());
            sert.setTransferenciaEstoqueItem(item);

            seriaisTransf.add(sert);
        }

        item.setSeriaisTransferencia(seriaisTransf);
    }

    @Override
    public void atualizaSeriaisTelefonia(TransferenciaEstoqueItem pojo, String serializado, ListaMensagens msg)
    {
        //Não faz nada
    }

    /**
     * Each row becomes a Serial with a sequential id starting at -100000, so the second one gets
     * -99999. It also gets the item's product, the serial text and the SAIDA_PDV movement code. A
     * null or empty collection serializes an empty list.
     */
    @Override
    public String serializaSeriais(TransferenciaEstoqueItem item)
    {
        Collection<SerialTransferencia> seriaisPedido = item.getSeriaisTransferencia();
        Collection<Serial> seriais = new ArrayList<Serial>();

        if (!NullUtil.isEmpty(seriaisPedido))
        {
            long id = -100000L;
            for (SerialTransferencia serp : seriaisPedido)
            {
                Serial ser = new Serial();

                ser.setId(id);
                ser.setItem(item.getProduto());
                ser.setSerial(serp.getSerial());
                ser.setTipoMovEstoque(TipoMovEstoque.SAIDA_PDV.getCodigo());

                seriais.add(ser);
                id++;
            }
        }

        return ClassUtil.objetoParaString(seriais);
    }
}
