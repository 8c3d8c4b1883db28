-- Levantamento de produtos por filial (MovimentoEstoqueDAOImpl.buscaDadosLevProdPorFilial), for each
-- product and branch the stock movements of purchases (items of notes, period on the issue date of the
-- note), of transfers (period on the movement date) and of sales (items of orders, period on the
-- closing date of the order) that the conditions built by the DAO choose, with the group, subgroup,
-- cost, price in the default price table and current stock of the product in the branch (its complements
-- of all grades). Hibernate
-- reads colons and quotes even in comments, so none stands in them.
SELECT it.id AS "itemId", it.codigo AS "codProduto", it.descricao AS "descricao",
       fil.id AS "filialId", fil.codigofilial AS "codFilial",
       gru.codigo AS "codigoGru", gru.nome AS "nomeGru", sub.codigo AS "codigoSubGru", sub.nome AS "nomeSubGru",
       SUM(mv.saldoantcompra) AS "saldoAntCompra", SUM(mv.quantcomprada) AS "quantComprada", SUM(mv.quantsaida) AS "quantSaida",
       SUM(mv.saidatrans) AS "saidaTrans", SUM(mv.entradatrans) AS "entradaTrans",
       (SELECT MAX(cp.precocusto) FROM complementoproduto cp WHERE cp.produto_id = it.id AND cp.filial_id = fil.id) AS "precoCusto",
       (SELECT MAX(tpi.preco) FROM tabelaprecoitem tpi JOIN tabelapreco tp ON tp.id = tpi.tabelapreco_id
         WHERE tpi.item_id = it.id AND tp.padrao = TRUE) AS "precoVenda",
       MAX(mv.dataentrada) AS "dataEntrada",
       (SELECT SUM(cp.estoque) FROM complementoproduto cp WHERE cp.produto_id = it.id AND cp.filial_id = fil.id) AS "estoqueAtual"
FROM (
  SELECT mov.item_id, mov.filial_id,
         (ARRAY_AGG(mov.estoqueanterior ORDER BY mov.datamovimento, mov.id))[1] AS saldoantcompra,
         SUM(mov.quantidade) AS quantcomprada, 0 AS quantsaida, 0 AS saidatrans, 0 AS entradatrans,
         MAX(mov.datamovimento) AS dataentrada
  FROM movimentoestoque mov
  WHERE mov.id IN (
    SELECT mov.id FROM movimentoestoque mov
    JOIN relacaomovimentoestoque rel ON rel.movimentoestoque_id = mov.id
    JOIN itemnotaentradaestoque ine ON ine.id = rel.id
    JOIN itemnota itn ON itn.id = ine.itemnota_id
    JOIN documentofiscal ord ON ord.id = itn.nota_id
    JOIN item it ON it.id = mov.item_id
    LEFT JOIN produto prod ON prod.id = it.id
    LEFT JOIN relacionamentofornecedor relForn ON relForn.produto_id = it.id
    LEFT JOIN grupo gru ON gru.id = it.grupo_id
    LEFT JOIN subgrupo sub ON sub.id = it.subgrupo_id
    WHERE ${whereItemNota})
  GROUP BY mov.item_id, mov.filial_id
  UNION ALL
  SELECT mov.item_id, mov.filial_id, NULL, 0, 0,
         SUM(CASE WHEN te.filialorigem_id = mov.filial_id THEN mov.quantidade ELSE 0 END),
         SUM(CASE WHEN te.filialorigem_id = mov.filial_id THEN 0 ELSE mov.quantidade END), NULL
  FROM movimentoestoque mov
  JOIN relacaomovimentoestoque rel ON rel.movimentoestoque_id = mov.id
  JOIN transferenciarelacaoestoque tre ON tre.id = rel.id
  JOIN transferenciaestoqueitem tei ON tei.id = tre.transferenciaestoqueitem_id
  JOIN transferenciaestoque te ON te.id = tei.transferenciaestoque_id
  WHERE mov.id IN (
    SELECT mov.id FROM movimentoestoque mov
    JOIN item it ON it.id = mov.item_id
    LEFT JOIN produto prod ON prod.id = it.id
    LEFT JOIN relacionamentofornecedor relForn ON relForn.produto_id = it.id
    LEFT JOIN grupo gru ON gru.id = it.grupo_id
    LEFT JOIN subgrupo sub ON sub.id = it.subgrupo_id
    WHERE ${whereTransferencia})
  GROUP BY mov.item_id, mov.filial_id
  UNION ALL
  SELECT mov.item_id, mov.filial_id, NULL, 0, SUM(mov.quantidade), 0, 0, NULL
  FROM movimentoestoque mov
  WHERE mov.id IN (
    SELECT mov.id FROM movimentoestoque mov
    JOIN relacaomovimentoestoque rel ON rel.movimentoestoque_id = mov.id
    JOIN doctopedidodevolucao_relacaoestoque dre ON dre.relacoesestoque_id = rel.id
    JOIN pedido ped ON ped.id = dre.doctopedidodevolucao_id
    JOIN doctopedidodevolucao dpd ON dpd.id = ped.id
    JOIN encerramento enc ON enc.id = dpd.encerramento_id
    JOIN item it ON it.id = mov.item_id
    LEFT JOIN produto prod ON prod.id = it.id
    LEFT JOIN relacionamentofornecedor relForn ON relForn.produto_id = it.id
    LEFT JOIN grupo gru ON gru.id = it.grupo_id
    LEFT JOIN subgrupo sub ON sub.id = it.subgrupo_id
    WHERE ${wherePedidoItem})
  GROUP BY mov.item_id, mov.filial_id
) mv
JOIN item it ON it.id = mv.item_id
JOIN filial fil ON fil.id = mv.filial_id
LEFT JOIN grupo gru ON gru.id = it.grupo_id
LEFT JOIN subgrupo sub ON sub.id = it.subgrupo_id
GROUP BY it.id, it.codigo, it.descricao, fil.id, fil.codigofilial, gru.codigo, gru.nome, sub.codigo, sub.nome
ORDER BY it.codigo, fil.codigofilial
