package com.example.mojaaplikacja

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

// Shared composable lambda instances, each created once under a fixed key.
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$MainActivityKt` {
    /**
     * Each field pairs a fixed integer key with one block. When the lambda is invoked, the runtime
     * uses that key to identify the group the lambda opens. If a key changes, any state remembered
     * inside that block is dropped and built again on the next composition. Give every new block
     * its own key rather than copying a neighbour's.
     */
    internal val lambda_1: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(424924362, false, ComposableSingletonsMainActivityKt1) as Function3<RowScope, Composer?, Int, Unit>

    /**
     * The Function2 fields take no receiver scope. They fit any content slot that expects only the
     * Composer and the changed bitmask. They cannot stand in where a RowScope or ColumnScope
     * receiver is required.
     */
    internal val lambda_2: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(116458659, false, ComposableSingletonsMainActivityKt23) as Function2<Composer?, Int, Unit>

    /**
     * This is another RowScope content block. Its key is independent of the neighbouring fields,
     * and there is no ordering between keys to keep.
     */
    internal val lambda_3: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1967843681, false, ComposableSingletonsMainActivityKt34) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_4: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1278012191, false, ComposableSingletonsMainActivityKt45) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_5: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1225356026, false, ComposableSingletonsMainActivityKt56) as Function2<Composer?, Int, Unit>

    internal val lambda_6: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(880440281, false, ComposableSingletonsMainActivityKt67) as Function2<Composer?, Int, Unit>

    internal val lambda_7: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-191699157, false, ComposableSingletonsMainActivityKt78) as Function2<Composer?, Int, Unit>

    internal val lambda_8: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1296669251, false, ComposableSingletonsMainActivityKt89) as Function2<Composer?, Int, Unit>

    internal val lambda_9: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-451292460, false, ComposableSingletonsMainActivityKt100) as Function3<RowScope, Composer?, Int, Unit>

    /**
     * The number in a field name does not track the number in its block's name. For example,
     * lambda_10 holds ComposableSingletonsMainActivityKt2, while lambda_1 holds
     * ComposableSingletonsMainActivityKt1. Reordering or renumbering by either sequence would
     * attach blocks to the wrong keys and callers.
     */
    internal val lambda_10: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(145856985, false, ComposableSingletonsMainActivityKt2) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_11: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(679681405, false, ComposableSingletonsMainActivityKt13) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_12: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1817835428, false, ComposableSingletonsMainActivityKt15) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_13: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(2026373566, false, ComposableSingletonsMainActivityKt16) as Function3<RowScope, Composer?, Int, Unit>

    /**
     * From here the receiver is ColumnScope instead of RowScope. Because the receiver is part of
     * the declared type, passing one of these where RowScope content is expected fails to compile
     * at the call site. The unchecked cast above would not catch such a mix-up on its own.
     */
    internal val lambda_14: Function3<ColumnScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1883351611, false, ComposableSingletonsMainActivityKt17) as Function3<ColumnScope, Composer?, Int, Unit>

    internal val lambda_15: Function3<ColumnScope, Composer?, Int, Unit> =
        composableLambdaInstance(623424764, false, ComposableSingletonsMainActivityKt18) as Function3<ColumnScope, Composer?, Int, Unit>

    internal val lambda_16: Function3<ColumnScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1845906755, false, ComposableSingletonsMainActivityKt19) as Function3<ColumnScope, Composer?, Int, Unit>

    internal val lambda_17: Function3<ColumnScope, Composer?, Int, Unit> =
        composableLambdaInstance(-20270978, false, ComposableSingletonsMainActivityKt20) as Function3<ColumnScope, Composer?, Int, Unit>

    internal val lambda_18: Function3<ColumnScope, Composer?, Int, Unit> =
        composableLambdaInstance(1805364799, false, ComposableSingletonsMainActivityKt21) as Function3<ColumnScope, Composer?, Int, Unit>

    internal val lambda_19: Function3<ColumnScope, Composer?, Int, Unit> =
        composableLambdaInstance(-663966720, false, ComposableSingletonsMainActivityKt22) as Function3<ColumnScope, Composer?, Int, Unit>

    internal val lambda_20: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(233775469, false, ComposableSingletonsMainActivityKt24) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_21: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1340754168, false, ComposableSingletonsMainActivityKt25) as Function2<Composer?, Int, Unit>

    internal val lambda_22: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1985645073, false, ComposableSingletonsMainActivityKt26) as Function2<Composer?, Int, Unit>

    internal val lambda_23: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1661139120, false, ComposableSingletonsMainActivityKt27) as Function2<Composer?, Int, Unit>

    internal val lambda_24: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-2107832084, false, ComposableSingletonsMainActivityKt28) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_25: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1955324898, false, ComposableSingletonsMainActivityKt29) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_26: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1147074517, false, ComposableSingletonsMainActivityKt30) as Function2<Composer?, Int, Unit>

    internal val lambda_27: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1613082552, false, ComposableSingletonsMainActivityKt31) as Function3<RowScope, Composer?, Int, Unit>

    /**
     * This is a ColumnScope block placed among RowScope and receiverless ones. Fields are not
     * grouped by scope, so check the declared type before reusing a field elsewhere.
     */
    internal val lambda_28: Function3<ColumnScope, Composer?, Int, Unit> =
        composableLambdaInstance(1536977221, false, ComposableSingletonsMainActivityKt32) as Function3<ColumnScope, Composer?, Int, Unit>

    internal val lambda_29: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(2100392455, false, ComposableSingletonsMainActivityKt33) as Function2<Composer?, Int, Unit>

    /**
     * Whichever field a caller reads, all of the fields above and below it have already been
     * built, since the object initializes as one unit.
     */
    internal val lambda_30: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-142606044, false, ComposableSingletonsMainActivityKt35) as Function2<Composer?, Int, Unit>

    internal val lambda_31: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-351645712, false, ComposableSingletonsMainActivityKt36) as Function2<Composer?, Int, Unit>

    internal val lambda_32: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(200379341, false, ComposableSingletonsMainActivityKt37) as Function2<Composer?, Int, Unit>

    internal val lambda_33: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(984991823, false, ComposableSingletonsMainActivityKt38) as Function2<Composer?, Int, Unit>

    internal val lambda_34: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1537016876, false, ComposableSingletonsMainActivityKt39) as Function2<Composer?, Int, Unit>

    internal val lambda_35: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1499759035, false, ComposableSingletonsMainActivityKt40) as Function2<Composer?, Int, Unit>

    internal val lambda_36: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(92131428, false, ComposableSingletonsMainActivityKt41) as Function2<Composer?, Int, Unit>

    internal val lambda_37: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1922438873, false, ComposableSingletonsMainActivityKt42) as Function2<Composer?, Int, Unit>

    internal val lambda_38: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1815641781, false, ComposableSingletonsMainActivityKt43) as Function2<Composer?, Int, Unit>

    internal val lambda_39: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1165463796, false, ComposableSingletonsMainActivityKt44) as Function2<Composer?, Int, Unit>

    internal val lambda_40: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-345638608, false, ComposableSingletonsMainActivityKt46) as Function2<Composer?, Int, Unit>

    internal val lambda_41: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(810836615, false, ComposableSingletonsMainActivityKt47) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_42: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-2037010487, false, ComposableSingletonsMainActivityKt48) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_43: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1972917525, false, ComposableSingletonsMainActivityKt49) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_44: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1287900157, false, ComposableSingletonsMainActivityKt50) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_45: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-180130508, false, ComposableSingletonsMainActivityKt51) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_46: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(484842793, false, ComposableSingletonsMainActivityKt52) as Function2<Composer?, Int, Unit>

    internal val lambda_47: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1580237270, false, ComposableSingletonsMainActivityKt53) as Function2<Composer?, Int, Unit>

    internal val lambda_48: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(270802115, false, ComposableSingletonsMainActivityKt54) as Function2<Composer?, Int, Unit>

    internal val lambda_49: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-134028476, false, ComposableSingletonsMainActivityKt55) as Function2<Composer?, Int, Unit>

    internal val lambda_50: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-269342457, false, ComposableSingletonsMainActivityKt57) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_51: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1177777737, false, ComposableSingletonsMainActivityKt58) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_52: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(563196883, false, ComposableSingletonsMainActivityKt59) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_53: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1570985374, false, ComposableSingletonsMainActivityKt60) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_54: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-924877849, false, ComposableSingletonsMainActivityKt61) as Function2<Composer?, Int, Unit>

    internal val lambda_55: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1305009384, false, ComposableSingletonsMainActivityKt62) as Function2<Composer?, Int, Unit>

    internal val lambda_56: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-141663438, false, ComposableSingletonsMainActivityKt63) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_57: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(2019121601, false, ComposableSingletonsMainActivityKt64) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_58: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1629738170, false, ComposableSingletonsMainActivityKt65) as Function2<Composer?, Int, Unit>

    internal val lambda_59: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1843778848, false, ComposableSingletonsMainActivityKt66) as Function2<Composer?, Int, Unit>

    internal val lambda_60: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(2046357857, false, ComposableSingletonsMainActivityKt68) as Function2<Composer?, Int, Unit>

    internal val lambda_61: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1911043876, false, ComposableSingletonsMainActivityKt69) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_62: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-936803226, false, ComposableSingletonsMainActivityKt70) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_63: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(339261097, false, ComposableSingletonsMainActivityKt71) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_64: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-636067278, false, ComposableSingletonsMainActivityKt72) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_65: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-730646821, false, ComposableSingletonsMainActivityKt73) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_66: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-863131854, false, ComposableSingletonsMainActivityKt74) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_67: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1041812208, false, ComposableSingletonsMainActivityKt75) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_68: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1345817445, false, ComposableSingletonsMainActivityKt76) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_69: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(664191528, false, ComposableSingletonsMainActivityKt77) as Function3<RowScope, Composer?, Int, Unit>

    /**
     * The keys here are plain Int values and may be negative. Their sign carries no meaning beyond
     * being part of the identity.
     */
    internal val lambda_70: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(6606834, false, ComposableSingletonsMainActivityKt79) as Function2<Composer?, Int, Unit>

    internal val lambda_71: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1365870603, false, ComposableSingletonsMainActivityKt80) as Function2<Composer?, Int, Unit>

    internal val lambda_72: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-612920151, false, ComposableSingletonsMainActivityKt81) as Function2<Composer?, Int, Unit>

    internal val lambda_73: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1008777236, false, ComposableSingletonsMainActivityKt82) as Function2<Composer?, Int, Unit>

    internal val lambda_74: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1635577514, false, ComposableSingletonsMainActivityKt83) as Function2<Composer?, Int, Unit>

    internal val lambda_75: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1239720429, false, ComposableSingletonsMainActivityKt84) as Function2<Composer?, Int, Unit>

    internal val lambda_76: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1647057730, false, ComposableSingletonsMainActivityKt85) as Function2<Composer?, Int, Unit>

    internal val lambda_77: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-785157963, false, ComposableSingletonsMainActivityKt86) as Function2<Composer?, Int, Unit>

    internal val lambda_78: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1604250834, false, ComposableSingletonsMainActivityKt87) as Function2<Composer?, Int, Unit>

    internal val lambda_79: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-884429010, false, ComposableSingletonsMainActivityKt88) as Function2<Composer?, Int, Unit>

    internal val lambda_80: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(946201357, false, ComposableSingletonsMainActivityKt90) as Function2<Composer?, Int, Unit>

    internal val lambda_81: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1753805673, false, ComposableSingletonsMainActivityKt91) as Function2<Composer?, Int, Unit>

    internal val lambda_82: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-798183566, false, ComposableSingletonsMainActivityKt92) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_83: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1553890672, false, ComposableSingletonsMainActivityKt93) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_84: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1638388644, false, ComposableSingletonsMainActivityKt94) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_85: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1270164036, false, ComposableSingletonsMainActivityKt95) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_86: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(345974245, false, ComposableSingletonsMainActivityKt96) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_87: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1437414384, false, ComposableSingletonsMainActivityKt97) as Function2<Composer?, Int, Unit>

    internal val lambda_88: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(323802287, false, ComposableSingletonsMainActivityKt98) as Function2<Composer?, Int, Unit>

    internal val lambda_89: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1836480182, false, ComposableSingletonsMainActivityKt99) as Function2<Composer?, Int, Unit>

    internal val lambda_90: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(420219349, false, ComposableSingletonsMainActivityKt101) as Function2<Composer?, Int, Unit>

    internal val lambda_91: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1866106638, false, ComposableSingletonsMainActivityKt102) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_92: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(485967600, false, ComposableSingletonsMainActivityKt103) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_93: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-990717530, false, ComposableSingletonsMainActivityKt104) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_94: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1492434057, false, ComposableSingletonsMainActivityKt105) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_95: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(228446738, false, ComposableSingletonsMainActivityKt106) as Function2<Composer?, Int, Unit>

    internal val lambda_96: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1989663409, false, ComposableSingletonsMainActivityKt107) as Function2<Composer?, Int, Unit>

    internal val lambda_97: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-157786969, false, ComposableSingletonsMainActivityKt108) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_98: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-659503496, false, ComposableSingletonsMainActivityKt109) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_99: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(1061377299, false, ComposableSingletonsMainActivityKt110) as Function2<Composer?, Int, Unit>

    /**
     * The block suffixes restart from this field on, so lambda_100 holds
     * ComposableSingletonsMainActivityKt3 and the next fields follow from there. Match each field
     * by the block it names, never by position.
     */
    internal val lambda_100: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(40304569, false, ComposableSingletonsMainActivityKt3) as Function2<Composer?, Int, Unit>

    internal val lambda_101: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(-1375956264, false, ComposableSingletonsMainActivityKt4) as Function2<Composer?, Int, Unit>

    internal val lambda_102: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(632685045, false, ComposableSingletonsMainActivityKt5) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_103: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1310208013, false, ComposableSingletonsMainActivityKt6) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_104: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(614834832, false, ComposableSingletonsMainActivityKt7) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_105: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1824080473, false, ComposableSingletonsMainActivityKt8) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_106: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(348947358, false, ComposableSingletonsMainActivityKt9) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_107: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1636276391, false, ComposableSingletonsMainActivityKt10) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_108: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-16189015, false, ComposableSingletonsMainActivityKt11) as Function3<RowScope, Composer?, Int, Unit>

    internal val lambda_109: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(1257872862, false, ComposableSingletonsMainActivityKt12) as Function3<RowScope, Composer?, Int, Unit>

    /**
     * This is the last field, and it is initialized after all the others. None of these
     * initializers reads another field, so their relative order does not affect the result.
     */
    internal val lambda_110: Function3<RowScope, Composer?, Int, Unit> =
        composableLambdaInstance(-1900511887, false, ComposableSingletonsMainActivityKt14) as Function3<RowScope, Composer?, Int, Unit>
}
